#!/usr/bin/env python3
"""Writes src/main/AndroidManifest.xml (cwd = project root): every Activity, Service, Receiver and Provider subclass
found in src/main/java (components.py) plus the helpers' notes in /work/tools/manifest/*.txt."""
import re, subprocess, glob, os
comps = {}
extra = {}
for line in subprocess.run(['python3', '/work/tools/components.py'], capture_output=True, text=True).stdout.splitlines():
    k, c = line.split(); comps[c] = k
for f in sorted(glob.glob('/work/tools/manifest/*.txt')):
    for line in open(f):
        m = re.match(r'^(activity|service|receiver|provider)\s+([\w.$]+)(.*)$', line.strip())
        if not m: continue
        k, c, rest = m.groups()
        path = 'src/main/java/' + c.split('$')[0].replace('.', '/')
        stub = 'stubs/' + c.split('$')[0].replace('.', '/')
        if not any(os.path.exists(p + e) for p in (path, stub) for e in ('.java', '.kt')): continue
        comps[c] = k; extra[c] = rest
launcher = 'app.ui7.SplashActivity'
comps[launcher] = 'activity'
out = []
for c in sorted(comps, key=lambda c: ({'activity': 0, 'service': 1, 'receiver': 2, 'provider': 3}[comps[c]], c)):
    k, rest = comps[c], extra.get(c, '')
    attrs = [f'android:name="{c}"']
    if c == launcher:
        out.append(f'        <activity\n            android:name="{c}"\n            android:exported="true">\n'
                   '            <intent-filter>\n                <action android:name="android.intent.action.MAIN" />\n'
                   '                <category android:name="android.intent.category.LAUNCHER" />\n            </intent-filter>\n        </activity>')
        continue
    exported = 'exported=true' in rest
    attrs.append(f'android:exported="{"true" if exported else "false"}"')
    if 'launchMode=singleTask' in rest: attrs.append('android:launchMode="singleTask"')
    m = re.search(r'permission=([\w.]+)', rest)
    if m: attrs.append(f'android:permission="{m.group(1)}"')
    if k == 'provider':
        attrs.append(f'android:authorities="com.lorvavan.live.{c.split(".")[-1]}"')
    body = ''
    m = re.search(r'action ([\w.]+)', rest)
    if m and 'intent-filter' in rest:
        body = f'\n            <intent-filter>\n                <action android:name="{m.group(1)}" />\n            </intent-filter>\n        '
    sep = '\n            '
    out.append(f'        <{k}{sep}' + sep.join(attrs) + (f'>{body}</{k}>' if body else ' />'))
perms = ['INTERNET', 'ACCESS_NETWORK_STATE', 'CAMERA', 'RECORD_AUDIO', 'READ_EXTERNAL_STORAGE', 'WRITE_EXTERNAL_STORAGE', 'WAKE_LOCK', 'VIBRATE', 'RECEIVE_BOOT_COMPLETED', 'FOREGROUND_SERVICE', 'POST_NOTIFICATIONS']
used = [p for p in perms if subprocess.run(['grep', '-rqF', 'permission.' + p, 'src/main/java'], capture_output=True).returncode == 0 or p in ('INTERNET', 'ACCESS_NETWORK_STATE')]
xml = ('<?xml version="1.0" encoding="utf-8"?>\n<manifest xmlns:android="http://schemas.android.com/apk/res/android"\n'
       '    package="com.lorvavan.live">\n\n    <uses-sdk android:minSdkVersion="21" android:targetSdkVersion="34" />\n\n'
       + ''.join(f'    <uses-permission android:name="android.permission.{p}" />\n' for p in used) +
       '\n    <application\n        android:name="app.config8.MainApplication"\n        android:allowBackup="false"\n'
       '        android:label="@string/app_name"\n        android:theme="@style/AppTheme">\n'
       '        <meta-data\n            android:name="com.google.android.gms.version"\n            android:value="@integer/google_play_services_version" />\n'
       '        <meta-data\n            android:name="com.facebook.sdk.ApplicationId"\n            android:value="@string/facebook_app_id" />\n'
       '        <provider\n            android:name="androidx.core.content.FileProvider"\n            android:authorities="com.lorvavan.live.fileprovider"\n'
       '            android:exported="false"\n            android:grantUriPermissions="true">\n            <meta-data\n'
       '                android:name="android.support.FILE_PROVIDER_PATHS"\n                android:resource="@xml/file_paths" />\n        </provider>\n'
       '        <activity\n            android:name="com.google.android.play.core.missingsplits.PlayCoreMissingSplitsActivity"\n'
       '            android:enabled="false"\n            android:exported="false"\n            android:launchMode="singleInstance"\n'
       '            android:process=":playcore_missing_splits_activity"\n            android:stateNotNeeded="true" />\n'
       '        <activity\n            android:name="com.facebook.FacebookActivity"\n            android:theme="@style/com_facebook_activity_theme" />\n' + '\n'.join(out) +
       '\n    </application>\n</manifest>\n')
open('src/main/AndroidManifest.xml', 'w').write(xml)
print(len(out), 'components;', 'permissions', used)
