#!/usr/bin/env bash
# copy main's changed sources to stage and run the README start command there
cd /work/main
for f in $(git status --short | grep -E '^( M|M |A )' | awk '{print $2}' | grep -E '^(src|stubs)/.*\.(java|kt|xml)$'); do [ -f $f ] && mkdir -p /work/stage/$(dirname $f) && cp $f /work/stage/$f; done
cd /work/stage && timeout 900 mvn -q -B test-compile exec:java -Dexec.mainClass=app.start.LaunchApp -Dexec.classpathScope=test -Drobolectric.usePreinstrumentedJars=false > /tmp/launch.log 2>&1; echo rc $?
grep -v "^\s*at \|WARN: Android SDK 3" /tmp/launch.log | grep -v '^\s*$' | head -${1:-30}
