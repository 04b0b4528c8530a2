#!/bin/bash
# Run by Maven at generate-sources: unpacks the support AARs that Maven copied to target/aars
# (their classes into target/classes, androidx test AARs into target/test-classes), writes the
# dictionary assets and lets aapt build R.java and target/resources.ap_ for Robolectric.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r $T/assets
RES=()
PKGS=()
for aar in $T/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    unzip -qo "$aar" -d "$dir"
    case "$name" in
        androidx.*) out=$T/test-classes ;;
        *) out=$T/classes
           [ -d "$dir/res" ] && RES+=(-S "$dir/res")
           PKGS+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)") ;;
    esac
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out"
done
[ -f $T/assets/part_10.json ] || python3 scripts/dictionary.py $T/assets
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
    -J $T/generated-sources/r -A $T/assets -F $T/resources.ap_
