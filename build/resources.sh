#!/usr/bin/env bash
# Maven's generate-sources step (see pom.xml and README): stages the sources for the compilers, unpacks
# the AARs onto the class paths and links src/main/res with every AAR's res by Debian's aapt, which
# writes R and the resource package that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$PWD
out=$top/target
package=com.ralvidor.ampmscratchpower.android
framework=/usr/share/android-framework-res/framework-res.apk

# Sources: src/main/java less the files listed in build/excluded-sources.txt and less the committed R.java,
# which aapt's R stands for. kotlinc has no excludes, so both compilers read this staged copy.
rm -rf "$out/staged-src" && mkdir -p "$out/staged-src"
sed -e 's/#.*//' -e 's/[[:space:]]*$//' build/excluded-sources.txt | awk NF > "$out/excluded-sources.list"
echo com/ralvidor/ampmscratchpower/android/R.java >> "$out/excluded-sources.list"
(cd src/main/java && tar -cf - --exclude-from="$out/excluded-sources.list" .) | tar -C "$out/staged-src" -xf -

# AARs: classes.jar (and libs/*.jar, with the .kotlin_module files that Kotlin needs to find their
# top-level functions) into the output directory of their scope; res rewritten where
# aapt v1 rejects an aapt2-only construct.
unpack() { # unpack AAR_DIR CLASSES_DIR
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$out/aar/$(basename "$aar" .aar)
    [ "$dir/.unpacked" -nt "$aar" ] && [ "$dir/.unpacked" -nt build/resources.sh ] && continue
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -e "$jar" ]; then unzip -qo "$jar" -d "$2" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 2>/dev/null || [ $? = 11 ]; fi
    done
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]+")[[:space:]]+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*"[[:space:]]+(name="android:)#<attr \1#g' {} +
      find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
    touch "$dir/.unpacked"
  done
}
unpack "$out/aars/main" "$out/classes"
unpack "$out/aars/test" "$out/test-classes"

# public.xml pins the ids of the first commit's R.java for every resource that src/main/res defines (attr
# cannot be pinned by aapt v1); every id of R.java is declared, as layouts name only some of them.
mkdir -p "$out/res-pinned/values"
python3 - "$top" "$out/res-pinned/values" <<'EOF'
import glob, os, re, sys
top, values = sys.argv[1], sys.argv[2]
r = open(os.path.join(top, 'src/main/java/com/ralvidor/ampmscratchpower/android/R.java')).read()
res = os.path.join(top, 'src/main/res')
defined = {}
for path in glob.glob(os.path.join(res, '*/*')):
    folder, name = os.path.basename(os.path.dirname(path)), os.path.basename(path)
    kind = folder.split('-')[0]
    if kind == 'values':
        for tag, value in re.findall(r'<(\w+)[^>]*?\sname="([^"]+)"', open(path).read()):
            kind = {'item': None, 'declare-styleable': None, 'attr': None,
                    'string-array': 'array', 'integer-array': 'array'}.get(tag, tag)
            if kind:
                defined.setdefault(kind, {})[value.replace('.', '_')] = value
    else:
        defined.setdefault(kind, {})[name.split('.')[0]] = name.split('.')[0]
ids, public = [], []
for kind, body in re.findall(r'static final class (\w+) \{(.*?)\n    \}', r, re.S):
    for name, number in re.findall(r'public static int (\w+) = (\d+);', body):
        if kind == 'id':
            ids.append('  <item type="id" name="%s"/>' % name)
        if kind != 'attr' and (kind == 'id' or name in defined.get(kind, {})):
            public.append('  <public type="%s" name="%s" id="0x%08x"/>'
                          % (kind, name if kind == 'id' else defined[kind][name], int(number)))
for file, lines in (('ids.xml', ids), ('public.xml', public)):
    with open(os.path.join(values, file), 'w') as f:
        f.write('<resources>\n%s\n</resources>\n' % '\n'.join(lines))
EOF

# aapt: R for the app and for every AAR's package, and the resource package for Robolectric.
sources=(-S src/main/res -S "$out/res-pinned")
packages=()
for dir in "$out"/aar/*/; do
  [ -d "$dir/res" ] && [[ $dir != */monitor-* ]] && sources+=(-S "$dir/res")
  [ -f "$dir/AndroidManifest.xml" ] && [[ $dir != */monitor-* ]] \
    && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
rm -rf "$out/generated-sources/r" && mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${sources[@]}" \
  -I "$framework" -J "$out/generated-sources/r" -F "$out/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"

# Robolectric finds the linked resources through this file on the test class path.
mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=$package
android_merged_assets=$top/src/main/assets
EOF
