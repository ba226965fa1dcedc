#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml).

1. Copies src/main/java, less the entries of build-excludes.txt, into target/app-src.
2. Unpacks each AAR's classes (target/aars/main into target/classes, target/aars/test into
   target/test-classes) and keeps its res, manifest and R.txt.
3. Filters the AAR resources that Debian's aapt v1 cannot read, merges the manifest and runs aapt:
   R for com.lokiai.facetoon, an R for every library package and for the app's own module
   packages, and target/resources.ap_ for Robolectric (with its test_config.properties).
"""
import fnmatch, glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
APP_PKG = "com.lokiai.facetoon"
# Packages of the app's own modules whose code reads R from them.
MODULE_PKGS = ["com.calrolin.uikit", "com.calrolin.collection", "com.calrolin.libs.common",
               "com.calrolin.libs.recovery", "com.calrolin.libs.stickerpackuser", "com.dratetia.textsticker",
               "com.calrolin.uikit.widget.recyclerview"]
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def excludes():
    out = []
    path = os.path.join(ROOT, "build-excludes.txt")
    if os.path.exists(path):
        for line in open(path, encoding="utf-8"):
            line = line.split("#")[0].strip()
            if line:
                out.append(line.rstrip("/"))
    return out


def excluded(rel, pats):
    for p in pats:
        if rel == p or rel.startswith(p + "/") or fnmatch.fnmatchcase(rel, p):
            return True
    return False


def copy_sources():
    src = os.path.join(ROOT, "src/main/java")
    dst = os.path.join(T, "app-src")
    shutil.rmtree(dst, ignore_errors=True)
    pats = excludes()
    for d, _, files in os.walk(src):
        for f in files:
            full = os.path.join(d, f)
            rel = os.path.relpath(full, src)
            if excluded(rel, pats):
                continue
            out = os.path.join(dst, rel)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            shutil.copy2(full, out)


def unpack_aars():
    libs = []
    for kind, classes in (("main", "classes"), ("test", "test-classes")):
        cdir = os.path.join(T, classes)
        shutil.rmtree(cdir, ignore_errors=True)
        os.makedirs(cdir, exist_ok=True)
        for aar in sorted(glob.glob(os.path.join(T, "aars", kind, "*.aar"))):
            name = os.path.basename(aar)[:-4]
            keep = os.path.join(T, "aar", name)
            shutil.rmtree(keep, ignore_errors=True)
            os.makedirs(keep)
            with zipfile.ZipFile(aar) as z:
                for e in z.namelist():
                    if e == "classes.jar" or (e.startswith("libs/") and e.endswith(".jar")):
                        jar = os.path.join(keep, e.replace("/", "_"))
                        with open(jar, "wb") as f:
                            f.write(z.read(e))
                        try:
                            with zipfile.ZipFile(jar) as j:
                                for m in j.namelist():
                                    if m.endswith("/") or m.startswith("META-INF/versions/"):
                                        continue
                                    j.extract(m, cdir)
                        except zipfile.BadZipFile:
                            pass  # empty classes.jar (fresco soloader)
                    elif e.startswith("res/") or e in ("AndroidManifest.xml", "R.txt"):
                        if not e.endswith("/"):
                            z.extract(e, keep)
            libs.append((kind, keep))
    return libs


VQ = re.compile(r"-v(\d+)$")


def filter_res(src, dst, macros):
    """Copies one res folder, rewriting what aapt v1 cannot read."""
    for d in sorted(os.listdir(src)):
        m = VQ.search(d)
        if m and int(m.group(1)) > 29:
            continue
        os.makedirs(os.path.join(dst, d), exist_ok=True)
        for f in os.listdir(os.path.join(src, d)):
            p = os.path.join(src, d, f)
            if not f.endswith(".xml"):
                shutil.copy2(p, os.path.join(dst, d, f))
                continue
            t = open(p, encoding="utf-8").read()
            if d.startswith("values"):
                t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
                t = re.sub(r"<macro[^>]*>.*?</macro>", "", t, flags=re.S)
                t = re.sub(r'<attr\b[^>]*name="android:[^"]+"[^>]*>',
                           lambda mm: re.sub(r'\s+format="[^"]*"', "", mm.group(0)), t)
                t = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>',
                           r'<item type="dimen" format="fraction" name="\1">\2</item>', t)
                t = re.sub(r'<item name="android:lStar">[^<]*</item>', "", t)
                t = re.sub(r'<attr name="android:lStar"\s*/>', "", t)
            t = re.sub(r"@macro/([\w.]+)", lambda mm: macros.get(mm.group(1), mm.group(0)), t)
            t = re.sub(r'\s+android:lStar="[^"]*"', "", t)
            with open(os.path.join(dst, d, f), "w", encoding="utf-8") as o:
                o.write(t)


def collect_macros(resdirs):
    macros = {}
    for r in resdirs:
        for p in glob.glob(os.path.join(r, "values*", "*.xml")):
            for n, v in re.findall(r'<macro name="([^"]+)">(.*?)</macro>', open(p, encoding="utf-8").read(), re.S):
                macros[n] = v.strip()
    for _ in range(5):
        for k, v in list(macros.items()):
            macros[k] = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), v)
    return macros


def merge_manifest(libs, test):
    """The app's manifest with each AAR's <application> children added (same-named united)."""
    import xml.etree.ElementTree as ET
    A = "{http://schemas.android.com/apk/res/android}"
    ET.register_namespace("android", A[1:-1])
    ET.register_namespace("tools", "http://schemas.android.com/tools")
    app = open(os.path.join(ROOT, "src/main/AndroidManifest.xml"), encoding="utf-8").read()
    seen = {}
    root = ET.fromstring(app)
    for c in root.find("application"):
        seen[c.get(A + "name")] = c
    extra = []
    for kind, keep in libs:
        if kind == "test" and not test:
            continue
        mp = os.path.join(keep, "AndroidManifest.xml")
        if not os.path.exists(mp):
            continue
        t = ET.fromstring(open(mp, encoding="utf-8").read().replace("${applicationId}", APP_PKG))
        pkg = t.get("package")
        application = t.find("application")
        if application is None:
            continue
        for c in application:
            name = c.get(A + "name")
            if not name:
                continue
            if name.startswith("."):
                name = pkg + name
                c.set(A + "name", name)
            for el in c.iter():
                for k in [k for k in el.attrib if k.startswith("{http://schemas.android.com/tools}")]:
                    del el.attrib[k]
            if name in seen:
                if c.tag == "provider":
                    for m in c.findall("meta-data"):
                        seen[name].append(m)
                continue
            seen[name] = c
            extra.append(c)
    body = "\n".join(ET.tostring(c, encoding="unicode") for c in extra)
    body = re.sub(r'xmlns:(android|tools)="[^"]*"\s*', "", body)
    return app.replace("</application>", body + "\n</application>")


def gen_ids(resdirs, out):
    """Declares every @+id so that @id/x used before its @+id/x resolves."""
    ids = set()
    for r in resdirs:
        for p in glob.glob(os.path.join(r, "*", "*.xml")):
            ids.update(re.findall(r"@\+id/([\w.]+)", open(p, encoding="utf-8", errors="replace").read()))
    os.makedirs(os.path.join(out, "values"), exist_ok=True)
    with open(os.path.join(out, "values", "gen_ids.xml"), "w") as f:
        f.write("<resources>\n" + "".join('<item type="id" name="%s"/>\n' % i for i in sorted(ids)) + "</resources>\n")


def parse_rtxt(path):
    rows = {}
    for line in open(path, encoding="utf-8"):
        parts = line.strip().split(" ", 3)
        if len(parts) == 4:
            rows[(parts[1], parts[2])] = (parts[0], parts[3])
    return rows


def write_r(pkg, rows, names, out):
    """One R class for pkg holding the given (type, name) symbols with the app's final ids."""
    by_type = {}
    for key in names:
        if key in rows:
            by_type.setdefault(key[0], []).append((key[1],) + rows[key])
        elif key[0] == "styleable" and key[1].endswith("_android_lStar"):
            # android:lStar (API 31) was filtered out for aapt v1: the library's index points at
            # its own lStar attribute instead.
            own = (key[0], key[1][:-len("_android_lStar")] + "_lStar")
            if own in rows:
                by_type.setdefault(key[0], []).append((key[1],) + rows[own])
    d = os.path.join(out, *pkg.split("."))
    os.makedirs(d, exist_ok=True)
    lines = ["package %s;" % pkg, "", "public final class R {"]
    for typ in sorted(by_type):
        lines.append("  public static final class %s {" % typ)
        for name, jt, val in sorted(by_type[typ]):
            if jt == "int[]":
                lines.append("    public static final int[] %s = %s;" % (name, val))
            else:
                lines.append("    public static final int %s = %s;" % (name, val))
        lines.append("  }")
    lines.append("}")
    with open(os.path.join(d, "R.java"), "w") as f:
        f.write("\n".join(lines) + "\n")


def aapt(libs, test):
    work = os.path.join(T, "res-work")
    shutil.rmtree(work, ignore_errors=True)
    os.makedirs(work)
    raw = [os.path.join(k, "res") for kind, k in libs if (test or kind == "main") and os.path.isdir(os.path.join(k, "res"))]
    app_res = os.path.join(ROOT, "src/main/res")
    macros = collect_macros(raw)
    filtered = []
    for r in raw:
        dst = os.path.join(work, os.path.basename(os.path.dirname(r)))
        filter_res(r, dst, macros)
        filtered.append(dst)
    ids = os.path.join(work, "_ids")
    gen_ids(([app_res] if os.path.isdir(app_res) else []) + filtered, ids)
    manifest = os.path.join(T, "AndroidManifest.xml")
    with open(manifest, "w", encoding="utf-8") as f:
        f.write(merge_manifest(libs, test))
    rsrc = os.path.join(T, "generated-sources", "r")
    shutil.rmtree(rsrc, ignore_errors=True)
    os.makedirs(rsrc)
    symbols = os.path.join(T, "aapt")
    shutil.rmtree(symbols, ignore_errors=True)
    os.makedirs(symbols)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", manifest, "-I", FRAMEWORK]
    if os.path.isdir(app_res):
        cmd += ["-S", app_res]
    for r in filtered:
        cmd += ["-S", r]
    cmd += ["-S", ids]
    assets = os.path.join(ROOT, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-J", rsrc, "--output-text-symbols", symbols, "-F", os.path.join(T, "resources.ap_")]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit("aapt failed")
    rows = parse_rtxt(os.path.join(symbols, "R.txt"))
    done = {APP_PKG}
    for kind, keep in libs:
        rt = os.path.join(keep, "R.txt")
        mp = os.path.join(keep, "AndroidManifest.xml")
        if not os.path.exists(rt) or not os.path.exists(mp) or os.path.getsize(rt) == 0:
            continue
        pkg = re.search(r'package="([^"]+)"', open(mp, encoding="utf-8").read()).group(1)
        if pkg in done:
            continue
        done.add(pkg)
        write_r(pkg, rows, list(parse_rtxt(rt).keys()), rsrc)
    for pkg in MODULE_PKGS:
        write_r(pkg, rows, list(rows.keys()), rsrc)
    return manifest


def test_config(manifest):
    d = os.path.join(T, "test-classes", "com", "android", "tools")
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
                % (manifest, os.path.join(T, "resources.ap_"), APP_PKG))


def main():
    os.makedirs(T, exist_ok=True)
    copy_sources()
    libs = unpack_aars()
    manifest = aapt(libs, test=True)
    test_config(manifest)


if __name__ == "__main__":
    main()
