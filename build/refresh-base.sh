#!/usr/bin/env bash
# refresh the helpers' check base (AAR classes, library R classes, class path) from the stage's build
set -euo pipefail
S=/work/stage; B=/work/tools/base; N=$B.new
rm -rf $N; mkdir -p $N/classes
cp -r $S/target/aars $N/aars
shopt -s nullglob
for j in $N/aars/*/classes.jar $N/aars/*/libs/*.jar; do unzip -qo $j -d $N/classes; done
# compiled library R classes (not the app's own)
(cd $S/target/classes && find . -name 'R.class' -o -name 'R$*.class' | grep -v '^./com/lorvavan/live/\|^./com/app/live/' | cpio -pdm --quiet $N/classes 2>/dev/null || true)
cp /tmp/cp.txt $N/cp.txt
rm -rf $B.old; mv $B $B.old; mv $N $B; rm -rf $B.old
echo base refreshed
