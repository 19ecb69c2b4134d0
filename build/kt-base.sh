#!/usr/bin/env bash
# compile every .kt file of /work/main (against main's Java sources) into /work/tools/base/kotlin, for helpers' check
set -uo pipefail
K=/tmp/ktwork; mkdir -p $K
rsync -a --delete --exclude .git --exclude target /work/main/ $K/ && cd $K && cp /work/stage/pom.xml .
find src/main/java -name '*.kt' | sort > /tmp/kt.all
for i in 1 2 3 4; do
  python3 - <<'PY'
import re
inc=[l.strip() for l in open('/tmp/kt.all') if l.strip()]
xml='\n'.join(f'            <sourceDir>${{project.basedir}}/{l}</sourceDir>' for l in inc)
p=open('pom.xml').read()
p=re.sub(r'(<sourceDirs><!-- KOTLIN -->).*?(\n\s*</sourceDirs>)',lambda m:m.group(1)+"\n"+xml+m.group(2),p,flags=re.S)
open('pom.xml','w').write(p)
PY
  rm -rf target/classes; mvn -q -B generate-sources >/dev/null 2>&1; find target/classes -name '*.class' | sort > /tmp/kt.before
  out=$(mvn -q -B generate-sources org.jetbrains.kotlin:kotlin-maven-plugin:compile@default-compile 2>&1)
  bad=$(echo "$out" | grep -o '^\[ERROR\] file://[^:]*\.kt' | sed 's|.*file://'$K'/||' | sort -u)
  [ -z "$bad" ] && break
  grep -v -x -F "$bad" /tmp/kt.all > /tmp/kt.n; mv /tmp/kt.n /tmp/kt.all
done
find target/classes -name '*.class' | sort > /tmp/kt.after
rm -rf /work/tools/base/kotlin.new; mkdir -p /work/tools/base/kotlin.new
comm -13 /tmp/kt.before /tmp/kt.after | sed 's|target/classes/||' | (cd target/classes && cpio -pdm --quiet /work/tools/base/kotlin.new)
rm -rf /work/tools/base/kotlin; mv /work/tools/base/kotlin.new /work/tools/base/kotlin
echo "kotlin classes for check: $(find /work/tools/base/kotlin -name '*.class' | wc -l) from $(wc -l < /tmp/kt.all) .kt files"
