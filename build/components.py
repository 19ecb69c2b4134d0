#!/usr/bin/env python3
"""Lists Activity/Service/Receiver/Provider subclasses in src/main/java (by extends chains through the tree)."""
import os,re,sys
base={'Activity':'activity','AppCompatActivity':'activity','FragmentActivity':'activity','ComponentActivity':'activity','ListActivity':'activity','PreferenceActivity':'activity',
'Service':'service','IntentService':'service','JobIntentService':'service','FixedJobIntentService':'service','FirebaseMessagingService':'service','JobService':'service','AccessibilityService':'service',
'BroadcastReceiver':'receiver','ContentProvider':'provider','FileProvider':'provider'}
cls={}
noarg=set()  # classes whose constructors all take arguments: the system can't create them
for d,_,fs in os.walk('src/main/java'):
    for f in fs:
        if not f.endswith(('.java','.kt')) or re.search(r'\.\d+\.java$',f): continue
        s=open(os.path.join(d,f),encoding='utf-8',errors='replace').read()
        pkg=re.search(r'^package\s+([\w.]+)',s,re.M); pkg=pkg.group(1) if pkg else ''
        imps={i.split('.')[-1]:i for i in re.findall(r'^import\s+([\w.]+)\s*;?',s,re.M)}
        n=f.rsplit('.',1)[0]
        ctors=re.findall(r'^\s*(?:public|protected|private)?\s*'+re.escape(n)+r'\s*\(([^)]*)\)\s*\{',s,re.M)
        if ctors and all(c.strip() for c in ctors): noarg.add(pkg+'.'+n)
        m=re.search(r'^(public\s+)?((abstract|final)\s+)*(open\s+)?class\s+'+re.escape(f.rsplit('.',1)[0])+r'\b[^{]*?(extends\s+([\w.]+)|:\s*([\w.]+)\()',s,re.M)
        ab=bool(re.search(r'^(public\s+)?(final\s+)?abstract\s+class\s+'+re.escape(f.rsplit('.',1)[0])+r'\b',s,re.M))
        if m:
            sup=m.group(6) or m.group(7)
            sup_f=imps.get(sup.split('.')[0],pkg+'.'+sup) if '.' not in sup else sup
            cls[pkg+'.'+f.rsplit('.',1)[0]]=(sup,sup_f,ab)
def kind(c,seen=0):
    if seen>30 or c not in cls: return None
    sup,supf,_=cls[c]
    if supf in cls: return kind(supf,seen+1)
    simple=sup.split('.')[-1]
    if simple in base: return base[simple]
    if simple == 'ResultReceiver': return None  # android.os.ResultReceiver is handed over in code, not a component
    # a base class the tree lacks: its name tells the kind
    for suffix,k in (('Activity','activity'),('Service','service'),('Receiver','receiver'),('Provider','provider')):
        if simple.endswith(suffix): return k
    return None
for c in sorted(cls):
    k=kind(c)
    if k and not cls[c][2] and c not in noarg: print(k,c)
