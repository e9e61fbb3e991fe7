#!/usr/bin/env bash
# The whole-tree build: compiles every source file of src/main/java (Kotlin, then Java), does not
# stop at errors, and prints the count of errors per package, most first.
#   build/errors.sh [build folder] [package prefix to list each error of]
# The build folder (default target-whole) keeps this build apart from the default one in target/.
set -uo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
out=$(cd "$root" && mkdir -p "${1:-target-whole}" && cd "${1:-target-whole}" && pwd)
show=${2:-}
cd "$root"
args=(-q -o -Dbuild.dir="$out" -Dbuild.sources="$root/build/all-sources.txt")
mvn "${args[@]}" generate-sources > "$out/prepare.log" 2>&1 || { cat "$out/prepare.log"; exit 1; }
# SKIP_KOTLIN=1 leaves the Kotlin files out (faster; Java that uses them then reports them missing).
if [ -z "${SKIP_KOTLIN:-}" ]; then
    mvn "${args[@]}" generate-sources kotlin:compile@compile > "$out/kotlin.log" 2>&1
else
    : > "$out/kotlin.log"
fi
mvn "${args[@]}" generate-sources compiler:compile@java-compile -Dmaven.compiler.failOnError=false -Djavac.extra=-XDshould-stop.ifError=FLOW > "$out/java.log" 2>&1
python3 - "$out" "$show" <<'PY'
import collections, re, sys
out, show = sys.argv[1], sys.argv[2]
count, lines = collections.Counter(), []
pat = re.compile(r"(?:ERROR\]\s+|e:\s+)(?:file://)?(/\S+?\.(?:java|kt)):\[?(\d+)[:,](\d+)\]?:?\s*(.*)")
seen = set()
for log in ("kotlin.log", "java.log"):
    for line in open(f"{out}/{log}", errors="replace"):
        line = re.sub(r"\x1b\[[0-9;]*m", "", line)
        m = pat.search(line)
        if not m or m.group(0) in seen:
            continue
        seen.add(m.group(0))
        path = m.group(1)
        rel = re.sub(r"^.*?/(build-src|stubs/java|generated-sources/\w+(/java)?)/", "", path)
        pkg = rel.rsplit("/", 1)[0].replace("/", ".")
        count[pkg] += 1
        if show and pkg.startswith(show):
            src = "src/main/java/" + rel if "/build-src/" in path else path
            lines.append(f"{src}:{m.group(2)}: {m.group(4)}")
for pkg, n in count.most_common():
    print(f"{n:6d}  {pkg}")
print(f"{sum(count.values()):6d}  in all")
for l in lines:
    print(l)
PY
