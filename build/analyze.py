import re, sys, collections
rules = []
for line in open(sys.argv[1]):
    m = re.match(r'^\s*(P\d+) [^:]*:(.*)$', line)
    if m:
        for p in m.group(2).split():
            if p.startswith('('): break
            rules.append((p, m.group(1)))
rules.sort(key=lambda r: -len(r[0]))
def part(path):
    rel = path.split('src/main/java/', 1)[-1]
    for p, q in rules:
        if rel.startswith(p): return q
    return 'P14' if 'src/main/java/' in path else 'other'
log = open(sys.argv[3], encoding='utf-8', errors='replace').read().splitlines()
errs = []
for i, l in enumerate(log):
    m = re.match(r'^(\S+\.java):(\d+): error: (.*)$', l)
    if m:
        sym = ''
        for k in range(i + 1, min(i + 5, len(log))):
            s = re.match(r'^\s+symbol:\s+(.*)$', log[k])
            if s: sym = s.group(1); break
        errs.append((m.group(1), int(m.group(2)), m.group(3), sym))
files_all = [l.strip() for l in open(sys.argv[4])]
by_part = collections.Counter(part(e[0]) for e in errs)
files_by_part = collections.Counter(part(f) for f in files_all if 'src/main/java/' in f)
bad_files = collections.defaultdict(set)
for e in errs: bad_files[part(e[0])].add(e[0])
print(f'{len(errs)} errors in {len(set(e[0] for e in errs))} of {len(files_all)} files')
print('part  errors  files-with-errors / files')
for p in sorted(set(files_by_part) | set(by_part)):
    print(f'{p:5} {by_part[p]:7}  {len(bad_files[p]):5} / {files_by_part[p]}')
miss = collections.Counter(e[3] for e in errs if e[3])
print('most-missed symbols:')
for s, c in miss.most_common(25): print(f'  {c:6}  {s}')
arg = sys.argv[2]
if arg:
    sel = [e for e in errs if (part(e[0]) == arg if re.match(r'^P\d+$', arg) else arg in e[0])]
    print(f'\n{len(sel)} errors in {arg}:')
    for f, ln, msg, sym in sel: print(f'{f}:{ln}: {msg}' + (f'  [{sym}]' if sym else ''))
