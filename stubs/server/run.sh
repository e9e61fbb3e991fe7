#!/usr/bin/env bash
# Starts the stand-in server (com.veltetro.stubserver.LavaServer) on its own, on 127.0.0.1:
#   stubs/server/run.sh [port]        (default 8086; MVN_FLAGS="-o" builds offline)
# It builds the test classes (the server is a test source root), then runs it on the test class
# path without android-all (on it OkHttp would take itself for Android).
set -euo pipefail
root=$(cd "$(dirname "$0")/../.." && pwd)
target=${BUILD_DIR:-$root/target}
cd "$root"
mvn -q ${MVN_FLAGS:-} -Dbuild.dir="$target" test-compile
mvn -q ${MVN_FLAGS:-} -Dbuild.dir="$target" dependency:build-classpath -Dmdep.includeScope=test \
    -Dmdep.outputFile="$target/server.classpath"
cp=$(tr ':' '\n' < "$target/server.classpath" | grep -v '/android-all-' | paste -sd: -)
exec java -cp "$target/test-classes:$target/classes:$cp" com.veltetro.stubserver.LavaServer "$@"
