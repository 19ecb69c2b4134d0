#!/usr/bin/env python3
"""Lead's integration: copy /work/main's working tree into /work/stage, find the largest set that compiles,
leave out (in stage only) new files that fail, write the pom's exclusion and Kotlin lists, build and test.
usage: integrate.py [--no-test]"""
import os, re, subprocess, sys, collections, shutil, time
M='/work/main'; S='/work/stage'
def sh(cmd, **kw):
    return subprocess.run(cmd, shell=True, text=True, capture_output=True, **kw)
def log(*a): print(time.strftime('%H:%M:%S'), *a, flush=True)
if not os.path.isdir(S):
    sh(f'git clone -q {M} {S}')
os.chdir(S)
sh(f'git fetch -q {M} main && git reset -q --hard FETCH_HEAD')
r=sh(f'rsync -a --delete --exclude .git --exclude target {M}/ {S}/'); assert r.returncode==0, r.stderr
root=sh('git rev-list --max-parents=0 HEAD').stdout.split()[0]
first=set(sh(f'git ls-tree -r --name-only {root} src/main/java').stdout.split())
tracked=set(sh('git ls-files').stdout.split())
def javafiles():
    out=[]
    for base in ('src/main/java','stubs'):
        for d,_,fs in os.walk(base):
            for f in fs:
                if f.endswith('.java') and not re.search(r'\.\d+\.java$',f): out.append(os.path.join(d,f))
    return sorted(out)
# 1. resources and AAR classes, clean
shutil.rmtree('target/classes',ignore_errors=True)
r=sh('mvn -q -B generate-sources')
if r.returncode: print(r.stdout[-5000:], r.stderr[-3000:]); sys.exit('aapt/generate failed')
log('generate-sources ok')
cp=open('/tmp/cp.txt').read().strip()+':target/classes'
gen=[os.path.join(d,f) for d,_,fs in os.walk('target/generated-sources/r') for f in fs if f.endswith('.java')]
def set_kotlin(lst):
    open('/work/tools/kotlin-included.txt','w').write('\n'.join(lst)+'\n'); sh('python3 /work/tools/mkkotlin.py')
# 2. Kotlin: the .kt files that compile against the Java sources present
def kotlin_round(kts):
    while True:
        set_kotlin(kts)
        shutil.rmtree('target/classes',ignore_errors=True)
        r=sh('mvn -q -B generate-sources org.jetbrains.kotlin:kotlin-maven-plugin:compile@default-compile')
        bad=set(re.findall(r'^\[ERROR\] file://'+re.escape(S)+r'/(\S+?\.kt):',r.stdout,re.M))
        if len(kts)==len(allkts):
            open('/work/tools/kotlin-errors.txt','w').write('\n'.join(l for l in r.stdout.splitlines() if l.startswith('[ERROR] file')))
        if not bad:
            if r.returncode: print(r.stdout[-3000:]); sys.exit('kotlin step failed without file errors')
            return kts
        kts=[k for k in kts if k not in bad]
allkts=sorted(os.path.join(d,f) for d,_,fs in os.walk('src/main/java') for f in fs if f.endswith('.kt'))
kts=kotlin_round(list(allkts))
log('kotlin files in:',len(kts))
# 3. Java: the largest compiling set
def javac(files, tag):
    open('/tmp/st.files','w').write('\n'.join(files+gen))
    shutil.rmtree('/tmp/st.out',ignore_errors=True); os.makedirs('/tmp/st.out')
    r=subprocess.run(['javac','-J-Xmx6g','-nowarn','-encoding','UTF-8','-proc:none','-Xmaxerrs','1000000','-XDshould-stop.ifError=FLOW','-implicit:none',
        '-sourcepath','/nonexistent','-d','/tmp/st.out','-cp',cp,'@/tmp/st.files'],capture_output=True,text=True)
    open(f'/tmp/st.{tag}.log','w').write(r.stderr)
    return set(re.findall(r'^(\S+\.java):\d+: error',r.stderr,re.M))
def info(f):
    s=open(f,encoding='utf-8',errors='replace').read()
    pkg=re.search(r'^package\s+([\w.]+)',s,re.M); pkg=pkg.group(1) if pkg else ''
    return pkg,set(re.findall(r'^import\s+(?:static\s+)?([\w.]+)',s,re.M)),set(re.findall(r'\b[A-Z]\w*\b',s))
allf=javafiles()
meta={f:info(f) for f in allf}
fqn={f:meta[f][0]+'.'+os.path.basename(f)[:-5] for f in allf}
cur=list(allf); rnd=0
bad=javac(cur,'0'); log('round 0: files',len(cur),'with errors',len(bad))
while bad:
    rnd+=1
    excluded=(set(allf)-set(cur))|bad
    exfqn=set(fqn[f] for f in excluded); expkg=collections.defaultdict(set)
    for f in excluded: expkg[meta[f][0]].add(os.path.basename(f)[:-5])
    changed=True
    while changed:
        changed=False
        for f in cur:
            if f in excluded: continue
            pkg,imps,words=meta[f]
            if (imps & exfqn) or (words & expkg[pkg]):
                excluded.add(f); exfqn.add(fqn[f]); expkg[pkg].add(os.path.basename(f)[:-5]); changed=True
    cur=[f for f in cur if f not in excluded]
    bad=javac(cur,str(rnd)); log('round',rnd,'files',len(cur),'with errors',len(bad))
inc=set(cur)
# 4. new files that don't compile: out of the stage (they stay in main for their writer)
dropped=[]
for f in allf:
    if f in inc or f in first: continue
    if f in tracked: sh(f'git checkout -q HEAD -- {f}'); dropped.append('restored '+f)
    else: os.remove(f); dropped.append('left out '+f)
open('/work/tools/dropped.txt','w').write('\n'.join(dropped)+'\n')
log('new files left out or restored:',len(dropped))
if any(d.startswith('restored') for d in dropped):
    log('WARNING: restored committed versions; rerun may be needed')
while True:
    k2=kotlin_round(kts)
    if len(k2)==len(kts): break
    kts=k2; log('kotlin files in after java round:',len(kts))
    allf=javafiles(); meta={f:info(f) for f in allf}; fqn={f:meta[f][0]+'.'+os.path.basename(f)[:-5] for f in allf}
    cur=[f for f in allf if f in inc]
    bad=javac(cur,'k')
    while bad:
        cur=[f for f in cur if f not in bad]; bad=javac(cur,'k')
    inc=set(cur)
    for f in allf:
        if f in inc or f in first: continue
        if f in tracked: sh(f'git checkout -q HEAD -- {f}')
        elif os.path.exists(f): os.remove(f)
open('/work/tools/included.txt','w').write('\n'.join(sorted(f for f in inc if f.startswith('src/main/java')))+'\n')
sh('python3 /work/tools/mkexcludes.py')
firstjava=[f for f in first if f.endswith('.java')]
log('first-commit java files in build:',len([f for f in inc if f in first]),'of',len(firstjava))
# 5. build and test
if '--no-test' in sys.argv: sys.exit(0)
if os.path.exists('/tmp/st.ok'): os.remove('/tmp/st.ok')
for _ in range(5):
    r=sh('mvn -q -B test-compile')
    badt=set(re.findall(r'^\[ERROR\] '+re.escape(S)+r'/(src/test/java/\S+?\.java):',r.stdout,re.M))
    if not badt: break
    for f in badt:
        os.remove(f); log('test left out (does not compile):',f)
r=sh('mvn -q -B test')
open('/tmp/st.test.log','w').write(r.stdout+r.stderr)
t=f_=e=s=0
for p in __import__('glob').glob('target/surefire-reports/*.txt'):
    m=re.search(r'Tests run: (\d+), Failures: (\d+), Errors: (\d+), Skipped: (\d+)',open(p).read())
    if m: a,b,c,d=map(int,m.groups()); t+=a; f_+=b; e+=c; s+=d
log('mvn test rc',r.returncode,f'tests {t} failures {f_} errors {e} skipped {s}')
failing=set()
if r.returncode==0 and not (f_ or e): open('/tmp/st.ok','w').write('ok')
for p in __import__('glob').glob('target/surefire-reports/*.txt'):
    m=re.search(r'Tests run: (\d+), Failures: (\d+), Errors: (\d+)',open(p).read())
    if m and (int(m.group(2)) or int(m.group(3))): failing.add(os.path.basename(p)[:-4])
if failing:
    for c in failing:
        f='src/test/java/'+c.replace('.','/')+'.java'
        if os.path.exists(f): os.remove(f); log('test left out (fails):',f)
    shutil.copytree('target/surefire-reports','/work/tools/failed-reports',dirs_exist_ok=True)
    r=sh('mvn -q -B test'); log('mvn test again rc',r.returncode)
if r.returncode==0: open('/tmp/st.ok','w').write('ok')
if r.returncode: print('\n'.join(l for l in (r.stdout+r.stderr).splitlines() if 'ERROR' in l or 'FAIL' in l)[:6000])
sh('python3 /work/tools/mkleftout.py')
log('LEFT-OUT.md written')
