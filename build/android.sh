#!/usr/bin/env bash
# Puts the AAR libraries on the class path and compiles the app's resources with theirs (aapt),
# as the Android build would. Run by Maven (exec-maven-plugin) before compiling.
# $1: the framework-res.apk that aapt links against.
set -euo pipefail
cd "$(dirname "$0")/.."
framework=$1
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/test-classes $t/generated-sources/r
res=(-S src/main/res)
pkgs=()
for aar in $t/aars/all/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$t/aar/$name
    unzip -qo "$aar" -d "$dir"
    # Libraries only the tests use (Robolectric's) go to the test classes.
    out=$t/classes
    [ -f "$t/aars/main/$name.aar" ] || out=$t/test-classes
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        # unzip says 11 when there was nothing to leave out
        [ -f "$jar" ] && { unzip -qo "$jar" -d "$out" -x 'META-INF/MANIFEST.MF' '*module-info.class' >/dev/null 2>&1 || [ $? = 11 ]; }
    done
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    if [ -d "$dir/res" ]; then
        # aapt v1 reads neither <id name=".."/> nor a format on an android: attr, and the API 29
        # framework has no android:lStar, which becomes a local attr with the same R field.
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i \
            -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
            -e 's|\(<attr name="android:[^"]*"\) format="[^"]*"|\1|g' \
            -e 's|<attr format="[^"]*" name="\(android:[^"]*\)"|<attr name="\1"|g' \
            -e 's|<attr name="android:lStar"\s*/>|<attr name="android_lStar" format="float"/>|g' {} +
        res+=(-S "$dir/res")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
    -I "$framework" -J $t/generated-sources/r --extra-packages "$extra" -F $t/resources.ap_
# The app's own R classes are the ones in src/main/java, with the same numbers.
rm -f $t/generated-sources/r/com/dorrivan/ucut/R.java $t/generated-sources/r/com/dorrivan/lib/updater/R.java
