#!/usr/bin/env python3
"""Android steps of the Maven build: unzips the AARs onto the class path, makes R and the resource apk
with Debian's aapt (v1), and compiles R. Called by pom.xml as: android.py <project dir> <target dir>."""
import glob, hashlib, os, re, shutil, subprocess, sys, zipfile

base, target = sys.argv[1], sys.argv[2]
app_res = os.path.join(base, 'src/main/res')
manifest = os.path.join(base, 'src/main/AndroidManifest.xml')
assets = os.path.join(base, 'src/main/assets')
framework = os.path.join(target, 'tools/android-all.jar')
app_r_packages = ['ru.sysavik.client.network']
unzipped = os.path.join(target, 'aar')
skipped = ('module-info.class', 'META-INF/MANIFEST.MF')


def unzip_classes(jar, into):
    with zipfile.ZipFile(jar) as z:
        for name in z.namelist():
            if name.endswith('/') or name in skipped or name.startswith('META-INF/versions/'):
                continue
            out = os.path.join(into, name)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with z.open(name) as src, open(out, 'wb') as dst:
                shutil.copyfileobj(src, dst)


def fix_res(res):
    """aapt v1 rejects a few aapt2-only constructs: rewrite them in the unzipped copy."""
    macros = {}
    for path in glob.glob(os.path.join(res, 'values*/*.xml')):
        text = open(path, encoding='utf-8').read()
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text):
            macros[name] = value.strip()
    for path in glob.glob(os.path.join(res, '*/*.xml')):
        text = open(path, encoding='utf-8').read()
        new = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], text)
        if '/values' in path:
            new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', new)
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
            new = re.sub(r'<attr\b[^>]*name="android:[^>]*>',
                         lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), new)
            new = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', new)
        if '/layout' in path:
            new = new.replace('"@id/', '"@+id/')
        if new != text:
            open(path, 'w', encoding='utf-8').write(new)


def unpack(aar):
    into = os.path.join(unzipped, os.path.basename(aar)[:-4])
    if not os.path.isdir(into):
        with zipfile.ZipFile(aar) as z:
            z.extractall(into + '.tmp')
        if os.path.isdir(into + '.tmp/res'):
            fix_res(into + '.tmp/res')
        os.rename(into + '.tmp', into)
    return into


main = sorted(glob.glob(os.path.join(target, 'aars/main/*.aar')))
main_names = {os.path.basename(a) for a in main}
test_only = [a for a in sorted(glob.glob(os.path.join(target, 'aars/all/*.aar'))) if os.path.basename(a) not in main_names]
res_dirs, packages = [], []
for aars, classes in ((main, os.path.join(target, 'classes')), (test_only, os.path.join(target, 'test-aar-classes'))):
    for aar in aars:
        d = unpack(aar)
        for jar in [os.path.join(d, 'classes.jar')] + glob.glob(os.path.join(d, 'libs/*.jar')):
            if os.path.exists(jar):
                unzip_classes(jar, classes)
        if aars is main and os.path.isdir(os.path.join(d, 'res')):
            res_dirs.append(os.path.join(d, 'res'))
        rtxt = os.path.join(d, 'R.txt')
        if aars is main and os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
            package = re.search(r'package="([^"]+)"', open(os.path.join(d, 'AndroidManifest.xml')).read()).group(1)
            packages.append(package)

# R and the resource apk, made again only when the app's resources or the libraries change.
inputs = [manifest] + main + sorted(glob.glob(os.path.join(app_res, '**/*'), recursive=True))
inputs += sorted(glob.glob(os.path.join(assets, '**/*'), recursive=True))
stamp = hashlib.sha1('\n'.join('%s %s' % (p, os.path.getmtime(p)) for p in inputs).encode()).hexdigest()
stamp_file = os.path.join(target, 'r.stamp')
made = [stamp_file, os.path.join(target, 'resources.ap_'), os.path.join(target, 'classes/ru/sysavik/express/android/R.class')]
if all(map(os.path.exists, made)) and open(stamp_file).read() == stamp:
    sys.exit(0)
gen = os.path.join(target, 'generated-sources/r')
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', manifest, '-S', app_res]
for res in res_dirs:
    cmd += ['-S', res]
cmd += ['-I', framework, '-J', gen, '-F', os.path.join(target, 'resources.ap_'),
        '--extra-packages', ':'.join(sorted(set(packages)) + app_r_packages)]
if os.path.isdir(assets):
    cmd += ['-A', assets]
subprocess.run(cmd, check=True)
sources = glob.glob(os.path.join(gen, '**/R.java'), recursive=True)
subprocess.run(['javac', '-J-Xmx3g', '-nowarn', '-encoding', 'UTF-8', '-implicit:none',
                '-d', os.path.join(target, 'classes')] + sources, check=True)
open(stamp_file, 'w').write(stamp)
