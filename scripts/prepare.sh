#!/usr/bin/env bash
# Unpacks the support AARs onto the class paths, links the resources with aapt into R and
# resources.ap_, and makes the server stand-in's certificate. Run by Maven: prepare.sh TARGET STOREPASS
set -euo pipefail
target=$1; pass=$2
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res=(); pkgs=()
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar); dir="$target/aar/$name"
  rm -rf "$dir"; unzip -q -o "$aar" -d "$dir"
  out="$target/classes"; case "$name" in androidx.test*) out="$target/test-classes";; esac
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out"
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  -F "$target/resources.ap_" ${extra:+--extra-packages "$extra"}
if [ ! -f "$target/stub-trust.jks" ]; then
  san=$(awk '!/^#/ && NF>1 {for (i=2;i<=NF;i++) printf "%sdns:%s", (n++ ? "," : ""), $i}' stubs/hosts)
  keytool -genkeypair -keystore "$target/stub-keystore.jks" -storetype JKS -storepass "$pass" -keypass "$pass" \
    -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub -ext "SAN=$san" >/dev/null
  keytool -exportcert -keystore "$target/stub-keystore.jks" -storepass "$pass" -alias stub -file "$target/stub.cer" >/dev/null
  keytool -importcert -noprompt -keystore "$target/stub-trust.jks" -storetype JKS -storepass "$pass" \
    -alias stub -file "$target/stub.cer" >/dev/null
fi
