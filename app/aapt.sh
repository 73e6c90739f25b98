#!/bin/sh
# Links the app's res/ and manifest with every AAR's res/ into R classes and the resource table
# (resources.ap_) that Robolectric loads. Usage: aapt.sh <aar folder> <build dir>
set -e
aars="$1"; out="$2"; main="$(cd "$(dirname "$0")/../src/main" && pwd)"
rm -rf "$out/flat" "$out/generated-sources/r"; mkdir -p "$out/flat" "$out/generated-sources/r"
links=""; pkgs=""
for d in "$aars"/*/; do
  n=$(basename "$d")
  if [ -d "$d/res" ]; then
    aapt2 compile --dir "$d/res" -o "$out/flat/$n.zip"
    links="$links -R $out/flat/$n.zip"
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
aapt2 compile --dir "$main/res" -o "$out/flat/app.zip"
aapt2 link -I /usr/share/android-framework-res/framework-res.apk --manifest "$main/AndroidManifest.xml" -A "$main/assets" \
  $links -R "$out/flat/app.zip" --auto-add-overlay --non-final-ids --java "$out/generated-sources/r" \
  --extra-packages "com.welrozo.signmodule.app:de.mateware.snacky:com.stripe.android.payments$pkgs" \
  -o "$out/resources.ap_"
mkdir -p "$out/generated-test-resources/com/android/tools"
cat > "$out/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.welrozo.ee.app
PROPS
