#!/usr/bin/env python3
"""Brings excluded first-commit sources into the build where they now compile.
Usage (from the project root): python3 build/include_loop.py [PATTERN ...]
PATTERNs (fnmatch on paths under src/main/java, or prefixes) pick the candidates; default: all
entries of build-excludes.txt. The candidates leave the list; then `mvn -o compile` runs again
and again, each failing candidate going back on the list, until the build is green.
A failure in a file that was not a candidate stops the loop (your change broke it: fix it).
Log of the last compile: target/include-loop.log"""
import fnmatch, re, subprocess, sys, os
pats = sys.argv[1:]
lines = open('build-excludes.txt').read().splitlines()
head = [l for l in lines if l.startswith('#') or not l.strip()]
entries = [l for l in lines if l.strip() and not l.startswith('#')]
def match(e):
    return not pats or any(fnmatch.fnmatchcase(e, p) or e.startswith(p.rstrip('/') + '/') or e == p for p in pats)
cand = {e for e in entries if match(e) and '/R$' not in e and 'kotlin/jvm/internal/' not in e}
keep = [e for e in entries if e not in cand]
back = set()
def write():
    out = sorted(set(keep) | back)
    open('build-excludes.txt', 'w').write('\n'.join(head + out) + '\n')
write()
for it in range(60):
    r = subprocess.run(['mvn', '-B', '-o', '-q', 'compile'], capture_output=True, text=True)
    out = r.stdout + r.stderr
    os.makedirs('target', exist_ok=True)
    open('target/include-loop.log', 'w').write(out)
    if r.returncode == 0:
        print('green; brought in %d of %d candidates' % (len(cand - back), len(cand)))
        sys.exit(0)
    bad = set()
    for line in out.splitlines():
        if 'ERROR' in line or line.startswith('e: '):
            m = re.search(r'target/app-src/([^\s:\[]+\.(?:kt|java))', line)
            if m: bad.add(m.group(1))
    others = {b for b in bad if b not in cand}
    if others or not bad:
        print('errors outside the candidates (see target/include-loop.log):', sorted(others)[:20])
        print('\n'.join(l for l in out.splitlines() if 'ERROR' in l or l.startswith('e: '))[:4000])
        sys.exit(1)
    back |= bad
    write()
    print('round %d: %d candidates still fail' % (it, len(bad)), flush=True)
