#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes onto target/classes, res/ beside them), then compiles the
# app's resources with theirs through Debian's aapt: R classes in target/generated-sources/r and the
# resource apk that Robolectric reads (target/robolectric-config/com/android/tools/test_config.properties).
set -euo pipefail
FRAMEWORK=${1:-/usr/share/android-framework-res/framework-res.apk}
T=target; A=$T/aars
rm -rf "$A" "$T/generated-sources/r"; mkdir -p "$A" "$T/classes" "$T/generated-sources/r" "$T/robolectric-config/com/android/tools"
res_args=(); pkgs="com.evbeza.video.dkplayer:com.evbeza.sound.tools"
for aar in $(tr ':' '\n' < "$T/aars.txt"); do
    d="$A/$(basename "$aar" .aar)"; mkdir -p "$d"; (cd "$d" && jar xf "$aar")
    [ -f "$d/classes.jar" ] && (cd "$T/classes" && jar xf "$OLDPWD/$d/classes.jar")
    for lib in "$d"/libs/*.jar; do [ -f "$lib" ] && (cd "$T/classes" && jar xf "$OLDPWD/$lib"); done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        # aapt v1 does not know aapt2's <id name="x"/> short form
        grep -rl '<id name=' "$d/res" | xargs -r sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' || true
        res_args+=(-S "$d/res")
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    fi
done
rm -rf "$T/classes/META-INF"
# AARs that only the tests use (Robolectric's androidx.test monitor): their classes go to test-classes
mkdir -p "$T/test-classes"
for aar in $(tr ':' '\n' < "$T/aars-test.txt" | grep -vxF -f <(tr ':' '\n' < "$T/aars.txt")); do
    d="$A/test-$(basename "$aar" .aar)"; mkdir -p "$d"; (cd "$d" && jar xf "$aar" classes.jar)
    (cd "$T/test-classes" && jar xf "$OLDPWD/$d/classes.jar")
done
aapt package -f -m --auto-add-overlay --extra-packages "$pkgs" -M src/main/AndroidManifest.xml \
    -S src/main/res "${res_args[@]}" -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.apk"
cat > "$T/robolectric-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.apk
android_custom_package=com.evbeza.video.beauty.v2
PROPS
