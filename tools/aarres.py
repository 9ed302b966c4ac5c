#!/usr/bin/env python3
"""Rewrites an AAR's res/ folder in place into the forms that Debian's aapt (v1) reads:
<id name=".."/> becomes <item type="id">, a fraction <dimen> an <item>, <macro> values are put in where @macro/ names them,
android: attrs inside a declare-styleable lose the format they may not redefine, layouts name
ids with @+id/, android:lStar (API 31) goes, and folders for API 30 and up (newer than that framework-res) are dropped."""
import os, re, shutil, sys

res = sys.argv[1]
for d in os.listdir(res):
    m = re.search(r"-v(\d+)", d)
    if m and int(m.group(1)) >= 30:
        shutil.rmtree(os.path.join(res, d))
macros = {}
for root, _, files in os.walk(res):
    for f in files:
        if f.endswith(".xml"):
            for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(os.path.join(root, f), encoding="utf-8").read()):
                macros[name] = value
for root, _, files in os.walk(res):
    for f in files:
        if not f.endswith(".xml"):
            continue
        path = os.path.join(root, f)
        s = open(path, encoding="utf-8").read()
        t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item name="\1" type="id"/>', s)
        t = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", t)
        t = re.sub(r'@macro/([A-Za-z0-9_]+)', lambda m: macros[m.group(1)], t)
        t = re.sub(r'\s*<attr name="android:lStar"\s*/>', "", t)
        t = re.sub(r'\s*<item name="android:lStar">[^<]*</item>', "", t)
        t = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item name="\1" type="dimen">\2</item>', t)
        t = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', t)
        if "/layout" in root:
            t = t.replace('"@id/', '"@+id/')
        if t != s:
            open(path, "w", encoding="utf-8").write(t)
