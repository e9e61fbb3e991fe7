#!/usr/bin/env bash
# Build step run by the pom (generate-sources): puts each AAR's classes into target/classes,
# lays out the source tree that the default build compiles (src/main/java filtered by
# build/sources.txt), and makes R and the resources apk with Debian's aapt.
set -euo pipefail
target=$1
listing=$2
root=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars

# Each AAR file under its own folder (target/aars/<group>.<artifact>/), once.
for kind in aar-files:aars test-aar-files:aars-test; do
    from=$target/${kind%%:*}; to=$target/${kind##*:}
    for aar in "$from"/*.aar; do
        [ -f "$aar" ] || continue
        dir=$to/$(basename "$aar" .aar)
        [ -d "$dir" ] || { mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"; }
    done
done

mkdir -p "$target/classes"
for jar in "$aars"/*/classes.jar "$aars"/*/libs/*.jar; do
    [ -f "$jar" ] || continue
    stamp="$target/classes/.unpacked-$(echo "$jar" | md5sum | cut -c1-12)"
    [ -f "$stamp" ] && continue
    unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*' >/dev/null 2>&1 || [ $? -eq 11 ]
    touch "$stamp"
done

python3 "$root/build/sources.py" "$root" "$target/build-src" "$listing"

res=(-S "$root/src/main/res")
packages=(com.veltetro.base com.veltetro.http com.veltetro.push com.veltetro.greendb me.nereo.multi_image_selector)
for dir in "$aars"/*; do
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
mkdir -p "$root/src/main/res" "$target/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
# The app's assets (e.g. config.properties) go into the resources apk that Robolectric reads.
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$extra"
