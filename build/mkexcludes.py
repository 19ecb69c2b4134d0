#!/usr/bin/env python3
"""Writes the pom's <excludes> from /work/tools/included.txt: whole folders where nothing under them is included."""
import os,re,subprocess,collections
inc=set(l.strip()[len('src/main/java/'):] for l in open('/work/tools/included.txt') if l.strip())
allf=[f[len('src/main/java/'):] for f in subprocess.run(['git','ls-files','src/main/java'],capture_output=True,text=True).stdout.split() if f.endswith('.java')]
ex=[f for f in allf if f not in inc]
# dirs: a dir is fully excluded if no included file under it
incdirs=set()
for f in inc:
    d=os.path.dirname(f)
    while d:
        incdirs.add(d); d=os.path.dirname(d)
out=set()
for f in ex:
    d=os.path.dirname(f); best=None
    while d:
        if d not in incdirs: best=d
        d=os.path.dirname(d)
    out.add(best+'/**' if best else f)
lines=sorted(out)
xml='\n'.join(f'            <exclude>{l}</exclude>' for l in lines)
p=open('pom.xml').read()
p=re.sub(r'(<excludes><!-- EXCLUDES -->).*?(\n\s*</excludes>)',lambda m:m.group(1)+"\n"+xml+m.group(2),p,flags=re.S)
open('pom.xml','w').write(p)
print(len(lines),'exclude lines')
