#!/usr/bin/env bash
# Does the Android build steps that Maven lacks: unpacks the AARs in target/aar into
# target/classes, links the app's and the AARs' resources with aapt2 under R.java's own ids,
# writes the libraries' R classes to target/gen and points Robolectric at the linked resources.
set -euo pipefail
T=$PWD/target
APP=personal.loan.calculator.personalloancalculator
rm -rf "$T/aar-x" "$T/gen"
mkdir -p "$T/aar-x" "$T/gen" "$T/classes" "$T/test-classes/com/android/tools"
libs=()
pkgs=()
for aar in "$T"/aar/*.aar; do
    d=$T/aar-x/$(basename "$aar" .aar)
    mkdir -p "$d"
    (cd "$d" && jar xf "$aar")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$j" ]; then (cd "$T/classes" && jar xf "$j"); fi
    done
    if [ -d "$d/res" ]; then
        aapt2 compile --dir "$d/res" -o "$d.zip"
        libs+=(-R "$d.zip")
    fi
    if [ -s "$d/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
    fi
done
aapt2 compile --dir src/main/res -o "$T/app.zip"
awk -v p="$APP" '/static final class/ { t = $5 }
    /public static int/ { sub(";", "", $6); printf "%s:%s/%s = 0x%08x\n", p, t, $4, $6 }' \
    src/main/java/${APP//.//}/R.java > "$T/ids.txt"
aapt2 link -I /usr/share/android-framework-res/framework-res.apk \
    --manifest src/main/AndroidManifest.xml -o "$T/resources.ap_" --auto-add-overlay \
    "${libs[@]}" -R "$T/app.zip" --stable-ids "$T/ids.txt" --java "$T/gen" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
rm "$T/gen/${APP//.//}/R.java"
echo "android_resource_apk=$T/resources.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
