#!/bin/bash
# Builds the stand-in for the BJCA SDK's native library (see AnySign.c) for this machine:
#   build.sh <output dir> [java home]  ->  <output dir>/libAnySign.so
# JNI headers come from the given java home, else $JAVA_HOME, else (when those have no include/jni.h) the JDK of the javac on PATH.
set -e
out=${1:?output dir}
jhome=${2:-${JAVA_HOME:-}}
if [ ! -f "$jhome/include/jni.h" ]; then jhome=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")"); fi
src=$(dirname "$0")/AnySign.c
mkdir -p "$out"
if [ "$out/libAnySign.so" -nt "$src" ] && [ "$out/libAnySign.so" -nt "$0" ]; then exit 0; fi
gcc -shared -fPIC -O2 -Wall -I"$jhome/include" -I"$jhome/include/linux" -o "$out/libAnySign.so" "$src"
