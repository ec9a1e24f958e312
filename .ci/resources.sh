#!/usr/bin/env bash
# Builds the app's resources with aapt, points Robolectric at them, and fails when
# aapt gives a name another value than the hand-kept src/main/java/com/obnebex/R.java.
# Usage: resources.sh <out dir> <test_config.properties path>
set -euo pipefail
cd "$(dirname "$0")/.."
out=$1 config=$2
mkdir -p "$out" "$(dirname "$config")"
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F "$out/resources.ap_" -J "$out"
cat > "$config" <<CFG
android_resource_apk=$(realpath "$out/resources.ap_")
android_merged_manifest=$(realpath src/main/AndroidManifest.xml)
android_custom_package=com.obnebex
CFG
[[ -f $out/com/obnebex/R.java ]] || { echo "aapt wrote no R.java"; exit 1; }
# type.name=value from each R.java, then compare
values() { awk '/static final class/{t=$5} /static final int [A-Za-z_0-9]+ *= *0x/{s=$0; sub(/.*static final int +/,"",s); gsub(/[ ;]/,"",s); print t"."s}' "$1" | LC_ALL=C sort -t= -k1,1; }
drift=$(LC_ALL=C join -t= <(values src/main/java/com/obnebex/R.java) <(values "$out/com/obnebex/R.java") | awk -F= '$2!=$3')
if [[ -n $drift ]]; then echo "aapt ids differ from R.java (name=R.java=aapt):"; echo "$drift"; exit 1; fi
