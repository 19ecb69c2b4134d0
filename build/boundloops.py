#!/usr/bin/env python3
"""Bound fixed-count XOR loops over emptied hidden-string arrays by the array's length (the session's policy).
Matches: byte[] NAME = {}; (or = new byte[]{}) then, within 12 lines, a loop 'IDX < NUMBER' whose body (next 8 lines)
does NAME[IDX] ^= ... ; replaces 'IDX < NUMBER' by 'IDX < NAME.length'. Prints the files changed."""
import os, re, sys
root=sys.argv[1] if len(sys.argv)>1 else 'src/main/java'
decl=re.compile(r'(?:byte\[\]\s+(\w+)\s*=\s*(?:new\s+byte\[\]\s*)?|\b(\w+)\s*=\s*new\s+byte\[\]\s*)\{\s*\}\s*;')
total=0
for d,_,fs in os.walk(root):
    for f in fs:
        if not f.endswith('.java'): continue
        p=os.path.join(d,f); lines=open(p,encoding='utf-8').read().split('\n'); changed=0
        for i,l in enumerate(lines):
            nxt=lines[i+1] if i+1<len(lines) else ''
            joined=l+(nxt.strip() if re.search(r'\{\s*$',l) and re.match(r'\s*\}\s*;',nxt) else '')
            for m in decl.finditer(joined):
                name=m.group(1) or m.group(2)
                for j in range(i, min(i+13, len(lines))):
                    lm=re.search(r'\b(\w+)\s*<\s*(\d+)\b', lines[j])
                    if not lm or not re.search(r'\b(while|for)\b', lines[j]): continue
                    idx=lm.group(1)
                    body='\n'.join(lines[j:j+9])
                    if re.search(r'\b'+re.escape(name)+r'\s*\[\s*'+re.escape(idx)+r'\s*\]\s*(\^=|=\s*\(byte\)\s*\(?\s*'+re.escape(name)+r'\s*\[)', body):
                        lines[j]=lines[j][:lm.start()]+f'{idx} < {name}.length'+lines[j][lm.end():]
                        changed+=1
                    break
        if changed:
            open(p,'w',encoding='utf-8').write('\n'.join(lines)); total+=changed; print(changed, p)
print('loops bounded:', total)
