#!/usr/bin/env bash
# Compiles the main sources: Kotlin first (with the Kotlin Android Extensions plugin), then javac.
# Usage: compile.sh <build directory> "<source folders under src/main/java that are in the build>" "<folders under stubs/lib, or ALL>"
set -euo pipefail
T=$1
B=$(cd "$(dirname "$0")/.." && pwd)
read -r -a PKGS <<< "$2"

dirs=()
for p in "${PKGS[@]}"; do dirs+=("$B/src/main/java/$p"); done
if [ "${3:-ALL}" = ALL ]; then
  [ -d "$B/stubs/lib" ] && dirs+=("$B/stubs/lib")
else
  read -r -a STUBS <<< "$3"
  for s in "${STUBS[@]}"; do [ -d "$B/stubs/lib/$s" ] && dirs+=("$B/stubs/lib/$s"); done
fi
watched=("${dirs[@]}")
dirs+=("$T/generated-sources/r")
mapfile -t srcs < <(find "${dirs[@]}" \( -name '*.kt' -o -name '*.java' \) | sort)
mapfile -t javas < <(printf '%s\n' "${srcs[@]}" | grep '\.java$')

out=$T/kotlin-classes
stamp=$T/compile.stamp
sum=$(printf '%s\n' "${srcs[@]}" | md5sum)
if [ -f "$stamp" ] && [ "$sum" = "$(cat "$stamp")" ] \
   && [ -z "$(find "${watched[@]}" "$B/src/main/res" "$B/pom.xml" -newer "$stamp" -print -quit)" ]; then
  echo "compile: up to date"
  exit 0
fi
rm -f "$stamp"
cp="$(cat "$T/kotlin-classpath.txt"):$T/classes"
rm -rf "$out"; mkdir -p "$out"
java -Xmx4g -cp "$T/kotlinc/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
  -no-stdlib -no-reflect -jvm-target 17 -module-name carsharing -Xskip-metadata-version-check \
  -Xnullability-annotations=@android.annotation:warn -Xnullability-annotations=@androidx.annotation:warn \
  -Xplugin="$(ls "$T"/kotlinc-plugin/kotlin-android-extensions-*.jar)" \
  -P "plugin:org.jetbrains.kotlin.android:package=app,plugin:org.jetbrains.kotlin.android:variant=main;$B/src/main/res,plugin:org.jetbrains.kotlin.android:experimental=true" \
  -cp "$cp" -d "$out" "${srcs[@]}"
cp -r "$out/." "$T/classes/"
printf '%s\n' "${javas[@]}" > "$T/javac-sources.txt"
javac --release 17 -proc:none -nowarn -encoding UTF-8 -Xmaxerrs 10000 -cp "$cp" -d "$T/classes" @"$T/javac-sources.txt"
echo "$sum" > "$stamp"
