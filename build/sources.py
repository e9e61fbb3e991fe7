#!/usr/bin/env python3
"""Copies the files of src/main/java that build/sources.txt names into the build's source tree.

sources.txt: one glob a line, relative to src/main/java ('*' stays in a folder, '**' spans
folders); a line that starts
with '!' takes files out again; '#' starts a comment. Later lines win over earlier ones.
"""
import os, re, shutil, sys

root, out, listing = sys.argv[1], sys.argv[2], sys.argv[3]
src = os.path.join(root, "src", "main", "java")
rules = []
with open(listing) as f:
    for line in f:
        line = line.split("#", 1)[0].strip()
        if line:
            glob = line.lstrip("!")
            regex = "".join(".*" if part == "**" else "[^/]*" if part == "*" else re.escape(part)
                            for part in re.split(r"(\*\*|\*)", glob))
            rules.append((not line.startswith("!"), re.compile(regex + r"\Z")))

wanted = set()
for dirpath, _, files in os.walk(src):
    for name in files:
        rel = os.path.relpath(os.path.join(dirpath, name), src).replace(os.sep, "/")
        keep = False
        for include, pattern in rules:
            if pattern.match(rel):
                keep = include
        if keep:
            wanted.add(rel)

for dirpath, _, files in os.walk(out):
    for name in files:
        rel = os.path.relpath(os.path.join(dirpath, name), out).replace(os.sep, "/")
        if rel not in wanted:
            os.remove(os.path.join(dirpath, name))
for rel in sorted(wanted):
    dst = os.path.join(out, rel)
    s = os.path.join(src, rel)
    if not os.path.exists(dst) or os.path.getmtime(dst) < os.path.getmtime(s):
        os.makedirs(os.path.dirname(dst), exist_ok=True)
        shutil.copy2(s, dst)
print(f"build sources: {len(wanted)} files of src/main/java")
