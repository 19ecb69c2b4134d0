#!/usr/bin/env bash
# commit the stage and move main's HEAD to it, leaving main's working tree as it is
set -euo pipefail
msg="$1"
[ -f /tmp/st.ok ] || { echo "stage build or tests failed: not landing"; exit 1; }
cd /work/stage; git add -A; ../shared/limits | tail -3; git commit -qm "$msg"; git log -1 --oneline
cd /work/main; git fetch -q /work/stage main; git reset -q FETCH_HEAD; git checkout -q HEAD -- pom.xml; git checkout -q HEAD -- LEFT-OUT.md 2>/dev/null || true
git log -1 --oneline
