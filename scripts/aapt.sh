#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/, puts their classes on the class path, makes their
# resources readable by aapt v1, then compiles the app's resources with them into R sources and
# target/resources.ap_ (read by Robolectric through test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/aars $T/classes $T/test-classes $T/generated-sources/r
unpack() { # aar-dir, classes-dir
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d=$T/aars/$(basename "$aar" .aar)
    [ -d "$d" ] && continue
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2" -x 'META-INF/*' 2>/dev/null || true
    for j in "$d"/libs/*.jar; do [ -e "$j" ] && unzip -qo "$j" -d "$2" -x 'META-INF/*' 2>/dev/null || true; done
    if [ -d "$d/res" ]; then
      rm -rf "$d"/res/*-v3[0-9]
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
        -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
      find "$d/res" -name '*.xml' -not -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
  done
}
unpack $T/aar-main $T/classes
unpack $T/aar-test $T/test-classes
res=() pkgs=app.doc.scanner
for d in $T/aars/*/; do
  [ -d "$d/res" ] && [ -f "$d/AndroidManifest.xml" ] && [ -d "$d/../../aar-main" ] || continue
  ls $T/aar-main/"$(basename "$d")".aar >/dev/null 2>&1 || continue
  res+=(-S "$d/res")
  pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  --extra-packages "$pkgs" -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_
