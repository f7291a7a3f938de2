#!/usr/bin/env bash
# Android glue for the Maven build (called by maven-antrun-plugin in generate-sources).
#  1. unpacks every AAR that maven-dependency-plugin copied to target/aar/{main,test}
#     (classes.jar + libs/*.jar go into target/classes resp. target/test-classes, so they
#     sit on the compile/test class path without system-scope dependencies);
#  2. runs Debian's aapt on src/main/res + every AAR's res/ -> R.java (app package and
#     every AAR package via --extra-packages) into the build source dir, and a binary
#     resource apk target/android/resources.ap_;
#  3. writes com/android/tools/test_config.properties into target/test-classes so that
#     Robolectric (binary resources mode) loads that apk and the manifest.
# usage: android-res.sh <basedir> <builddir> <sourcedir-for-R.java>
set -euo pipefail
BASE=$1; T=$2; GEN=$3
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
if ! command -v "$AAPT" >/dev/null || [ ! -f "$FW" ]; then
  if [ "$(id -u)" = 0 ] && command -v apt-get >/dev/null; then
    echo "android-res.sh: installing Debian's aapt + android-framework-res" >&2
    (apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res) >&2
  fi
  command -v "$AAPT" >/dev/null && [ -f "$FW" ] || {
    echo "android-res.sh: need aapt and $FW: apt-get install -y aapt android-framework-res" >&2; exit 1; }
fi

X=$T/android/aar-x
# Wipe class output on every build: AAR classes are unpacked into it afresh, and no stale
# class of a source now listed in build-excludes.txt can satisfy a reference (kotlin and
# javac both see target/classes on their class path). Every build compiles in full anyway.
rm -rf "$T/android" "$T/classes" "$T/test-classes"
mkdir -p "$X" "$T/classes" "$T/test-classes" "$GEN"
RES_ARGS=(); PKGS=()

# attrs the -I framework knows (Debian's framework-res is API 29): AAR res naming newer
# android: attrs (e.g. core's android:lStar) is rewritten below so aapt v1 accepts it.
FW_ATTRS=$T/android/fw-attrs.txt
"$AAPT" dump resources "$FW" | sed -n 's/.*spec resource 0x0101[0-9a-f]* android:attr\/\([A-Za-z0-9_]*\).*/\1/p' | sort -u > "$FW_ATTRS"

fix_values() { # aapt2-era values XML -> aapt v1
  local f
  for f in "$1"/values*/*.xml; do
    [ -f "$f" ] || continue
    FW_ATTRS="$FW_ATTRS" perl -0pi -e '
      BEGIN { local $/ = "\n"; open my $h, "<", $ENV{FW_ATTRS} or die; %fw = map { chomp; ($_ => 1) } <$h>; }
      s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
      s{<dimen\s+name="([^"]+)"\s*>([0-9.]+%)</dimen>}{<item type="dimen" name="$1" format="fraction">$2</item>}g;
      s{<attr\s+name="android:(\w+)"\s*/>}{ $fw{$1} ? $& : "<attr name=\"android_$1\" format=\"float|integer|reference|color|dimension|boolean|string\"/>" }ge;
      s{[ \t]*<item\s+name="android:(\w+)"[^>]*>[^<]*</item>\s*\n?}{ $fw{$1} ? $& : "" }ge;
    ' "$f"
  done
  # resources for API 30+ name framework attrs and colours that API 29's framework-res lacks: drop them
  # (the unversioned resource serves instead), and strip unknown android: attributes elsewhere
  rm -rf "$1"/*-v3[0-9]
  find "$1" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r env FW_ATTRS="$FW_ATTRS" perl -0pi -e '
    BEGIN { local $/ = "\n"; open my $h, "<", $ENV{FW_ATTRS} or die; %fw = map { chomp; ($_ => 1) } <$h>; }
    s{\s+android:(\w+)="[^"]*"}{ $fw{$1} ? $& : "" }ge;
    s{="\@id/}{="\@+id/}g;'
  # aapt2-only <macro>: inline each @macro/x reference with the macro's value, then drop the macros
  perl -0ne 'while (m{<macro\s+name="([^"]+)"\s*>([^<]*)</macro>}g) { print "$1\t$2\n" }' "$1"/values*/*.xml > "$1/../macros.tsv" 2>/dev/null || true
  if [ -s "$1/../macros.tsv" ]; then
    find "$1" -name '*.xml' -print0 | xargs -0 env MACROS="$1/../macros.tsv" perl -0pi -e '
      BEGIN { local $/ = "\n"; open my $h, "<", $ENV{MACROS} or die; while (<$h>) { chomp; my ($k, $v) = split /\t/, $_, 2; $mac{$k} = $v } }
      s{[ \t]*<macro\s+name="[^"]+"\s*>[^<]*</macro>\s*\n?}{}g;
      s{\@macro/([\w.]+)}{ exists $mac{$1} ? $mac{$1} : $& }ge;'
  fi
  # an attr named twice in one declare-styleable (aapt2 accepts it, aapt v1 does not): keep the first
  for f in "$1"/values*/*.xml; do
    [ -f "$f" ] || continue
    perl -0pi -e 's{<attr\s+format="[^"]*"\s+name="(android:\w+)"\s*/>}{<attr name="$1"/>}g' "$f"
    perl -0pi -e 's{(<declare-styleable\b[^>]*>)(.*?)(</declare-styleable>)}{ my ($a, $b, $c) = ($1, $2, $3); my %seen; $b =~ s{[ \t]*<attr\s+name="([^"]+)"[^>]*?/>\s*\n?}{ $seen{$1}++ ? "" : $& }ge; "$a$b$c" }gse' "$f"
  done
}

unpack() { # $1 = aar file, $2 = class output dir
  local aar=$1 out=$2 n d
  n=$(basename "$aar" .aar); d=$X/$n
  mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d "$out" -x 'META-INF/*' 2>/dev/null || true; fi
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$out" -x 'META-INF/*' 2>/dev/null || true; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    fix_values "$d/res"
    RES_ARGS+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
}
shopt -s nullglob
# material-calendarview 1.4.3 is built on the old support library (android.support.v4.view.ViewPager):
# the standalone jetifier of npm's jetifier package (Java) rewrites it to AndroidX in place (a no-op
# once done)
for a in "$T"/aar/main/material-calendarview-*.aar; do
  npx --prefer-offline -y -p jetifier@2.0.0 jetifier-standalone -i "$a" -o "$a.x" >&2 && mv "$a.x" "$a"
done
for a in "$T"/aar/main/*.aar; do unpack "$a" "$T/classes"; done
for a in "$T"/aar/test/*.aar; do
  [ -f "$T/aar/main/$(basename "$a")" ] || unpack "$a" "$T/test-classes"
done

# R classes of vendored library modules that the sources import (their resources live in src/main/res)
PKGS+=(com.google.zxing com.lihang org.jaltara.push org.jaltara.player org.jaltara.wdplayer)
EXTRA=()
if [ ${#PKGS[@]} -gt 0 ]; then EXTRA=(--extra-packages "$(IFS=:; echo "${PKGS[*]}")"); fi
mkdir -p "$T/android"
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${RES_ARGS[@]}" \
  -A "$BASE/src/main/assets" \
  -I "$FW" -J "$GEN" "${EXTRA[@]}" \
  -F "$T/android/resources.ap_" > "$T/android/aapt.log" 2>&1 || { cat "$T/android/aapt.log" >&2; exit 1; }

# aapt writes the whole table into every package's R.java. Cut each library R down to the names
# that library declares (its R.txt), and each vendored module's R to the names the sources take from it.
python3 - "$X" "$GEN" "${PKGS[@]}" <<'PYEOF'
import os, re, sys, glob
x, gen, pkgs = sys.argv[1], sys.argv[2], sys.argv[3:]
wanted = {}
for d in glob.glob(x + '/*/'):
    m = os.path.join(d, 'AndroidManifest.xml'); r = os.path.join(d, 'R.txt')
    if os.path.isfile(m) and os.path.isfile(r):
        pk = re.search(r'package="([^"]+)"', open(m).read()).group(1)
        w = wanted.setdefault(pk, set())
        for l in open(r):
            t = l.split()
            if len(t) >= 3:
                w.add((t[1], t[2]))
vendored = [p for p in pkgs if p not in wanted]
if vendored:
    ref = re.compile(r'(?<![\w])R\.(\w+)\.(\w+)')
    for dp, dn, fn in os.walk(gen):
        for f in fn:
            if not f.endswith(('.java', '.kt')) or f == 'R.java':
                continue
            txt = open(os.path.join(dp, f), encoding='utf-8', errors='replace').read()
            for p in vendored:
                if re.search(r'import\s+' + re.escape(p) + r'\.R\b', txt) or (p + '.R.') in txt:
                    w = wanted.setdefault(p, set())
                    for t, n in ref.findall(txt):
                        w.add((t, n))
field = re.compile(r'\s*public static (?:final )?int(?:\[\])? (\w+)\s*=')
for p in pkgs:
    f = os.path.join(gen, p.replace('.', '/'), 'R.java')
    if not os.path.isfile(f):
        continue
    w = wanted.get(p, set())
    styleables = {n for t, n in w if t == 'styleable'}
    out, typ, skip = [], None, False
    lines = open(f).read().split('\n')
    i = 0
    while i < len(lines):
        l = lines[i]
        m = re.match(r'\s*public static final class (\w+) \{', l)
        if m:
            typ = m.group(1)
        fm = field.match(l)
        if fm and typ:
            keep = (typ, fm.group(1)) in w
            block = [l]
            while not block[-1].rstrip().endswith(';'):
                i += 1
                block.append(lines[i])
            if keep:
                out.extend(block)
            i += 1
            continue
        out.append(l)
        i += 1
    open(f, 'w').write(re.sub(r'/\*\*.*?\*/\s*', '', '\n'.join(out), flags=re.S))
PYEOF

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/android/resources.ap_
android_custom_package=com.zalmetra.mobileshop
EOF
echo "android-res.sh: ${#PKGS[@]} AAR res dirs, R.java for com.zalmetra.mobileshop + ${#PKGS[@]} packages"
