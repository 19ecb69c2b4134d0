#!/usr/bin/env python3
"""Writes LEFT-OUT.md in the stage: each first-commit source left out of the build, with the reason."""
import re, subprocess, os, collections
os.chdir('/work/stage')
root = subprocess.run(['git', 'rev-list', '--max-parents=0', 'HEAD'], capture_output=True, text=True).stdout.split()[0]
first = subprocess.run(['git', 'ls-tree', '-r', '--name-only', root, 'src/main/java'], capture_output=True, text=True).stdout.split()
inc = set(l.strip() for l in open('/work/tools/included.txt'))
kin = set(l.strip() for l in open('/work/tools/kotlin-included.txt'))
log = open('/tmp/st.0.log', errors='replace').read().splitlines()
first_err = {}
for i, l in enumerate(log):
    m = re.match(r'^(\S+\.java):\d+: error: (.*)$', l)
    if m and m.group(1) not in first_err:
        msg = m.group(2)
        for k in range(i + 1, min(i + 4, len(log))):
            s = re.match(r'^\s+symbol:\s+(.*)$', log[k])
            if s: msg += ' (' + s.group(1).strip() + ')'; break
        first_err[m.group(1)] = msg[:150]
kerr = {}
if os.path.exists('/work/tools/kotlin-errors.txt'):
    for l in open('/work/tools/kotlin-errors.txt'):
        m = re.match(r'^\[ERROR\] file://\S+?/(src/main/java/\S+?\.kt):\S+ (.*)$', l.strip())
        if m and m.group(1) not in kerr: kerr[m.group(1)] = m.group(2)[:150]
rows = []
for f in first:
    if not os.path.exists(f): continue  # renamed or deleted since (README says where it went)
    if f.endswith('.java'):
        if f in inc: continue
        if re.search(r'\.\d+\.java$', f): why = 'second copy of a class that stands in the file without the number: one copy is built'
        elif f in first_err: why = first_err[f]
        else: why = 'refers to a class that is itself left out (or to one of the large cycle)'
    elif f.endswith('.kt'):
        if f in kin: continue
        why = kerr.get(f, 'refers to a class that is left out')
    else: continue
    rows.append((f[len('src/main/java/'):], why))
with open('LEFT-OUT.md', 'w') as o:
    o.write('# Sources left out of the build\n\nGenerated from the build: each file of the first commit that does not compile yet, with the first error\n'
            'that keeps it out (the gaps still open) or the reason. The pom\'s `<excludes>` (Java) and the Kotlin plugin\'s\n'
            'list hold them out; they go in as the gaps are filled. %d files.\n\n' % len(rows))
    for f, why in rows: o.write(f'- `{f}`: {why}\n')
print(len(rows), 'left out')
