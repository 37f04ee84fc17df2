#!/usr/bin/env bash
# Run by Maven in generate-sources, after the AARs are copied to target/aar. Unpacks each AAR's classes
# onto the class path, then has Debian's aapt compile the app's and the libraries' resources into
# target/resources.ap_ with R.java for the app and each library, and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
framework=/usr/share/android-framework-res/framework-res.apk
res=() packages=()
rm -f "$t/aar/id-names"
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/aar-ids/values" "$t/generated-sources/r"
for aar in "$t"/aar/*.aar; do
  d=${aar%.aar}
  rm -rf "$d" && unzip -qo "$aar" -d "$d"
  # androidx.test:monitor is a test dependency.
  classes=$t/classes && [[ $(basename "$d") == monitor-* ]] && classes=$t/test-classes
  unzip -qo "$d/classes.jar" -d "$classes"
  [[ -d $d/res ]] && [[ -n $(ls "$d/res") ]] || continue
  # aapt 1 reads neither <id name=...> nor a format on an android: attribute that is only referenced.
  find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
    -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
  res+=(-S "$d/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  # Library layouts use some ids before they define them: declare every id up front.
  awk '$2 == "id" {print $3}' "$d/R.txt" >> "$t/aar/id-names"
done
sort -u "$t/aar/id-names" | awk 'BEGIN {print "<resources>"} {print "<item type=\"id\" name=\"" $1 "\"/>"} END {print "</resources>"}' \
  > "$t/aar-ids/values/ids.xml"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -S "$t/aar-ids" \
  -I "$framework" -J "$t/generated-sources/r" --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.milaren.lecturaagil
EOF
