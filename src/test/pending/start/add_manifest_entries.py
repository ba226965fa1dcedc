# Adds the start components to src/main/AndroidManifest.xml once they compile (run from the worktree root):
#   python3 src/test/pending/start/add_manifest_entries.py app flash style pridedor bookmark packedit
# app = MainApplication as android:name plus androidx.startup without WorkManagerInitializer.
import sys
p='src/main/AndroidManifest.xml'
s=open(p).read()
parts=set(sys.argv[1:])
if 'app' in parts and 'MainApplication' not in s:
    s=s.replace("""    <application
        android:allowBackup="false\"""","""    <application
        android:name="com.bratelio.sticker.MainApplication"
        android:allowBackup="false\"""")
    s=s.replace("""        <provider
            android:name="com.google.firebase.provider.FirebaseInitProvider\"""","""        <!-- MainApplication configures WorkManager itself (Configuration.Provider): the library
             initializers without androidx.work.WorkManagerInitializer. -->
        <provider
            android:name="androidx.startup.InitializationProvider"
            android:authorities="com.lokiai.facetoon.androidx-startup"
            android:exported="false">
            <meta-data android:name="androidx.emoji2.text.EmojiCompatInitializer" android:value="androidx.startup" />
            <meta-data android:name="androidx.lifecycle.ProcessLifecycleInitializer" android:value="androidx.startup" />
            <meta-data android:name="androidx.profileinstaller.ProfileInstallerInitializer" android:value="androidx.startup" />
        </provider>

        <provider
            android:name="com.google.firebase.provider.FirebaseInitProvider\"""")
acts=''
if 'flash' in parts and 'FlashActivity' not in s:
    acts+="""        <activity
            android:name="com.bratelio.sticker.moudle.flash.FlashActivity"
            android:exported="true">
            <intent-filter>
                <action android:name="android.intent.action.MAIN" />
                <category android:name="android.intent.category.LAUNCHER" />
            </intent-filter>
            <intent-filter android:autoVerify="true">
                <action android:name="android.intent.action.VIEW" />
                <category android:name="android.intent.category.DEFAULT" />
                <category android:name="android.intent.category.BROWSABLE" />
                <data android:scheme="https" android:host="app-links.example" />
                <data android:scheme="https" android:host="links.example" />
            </intent-filter>
            <intent-filter>
                <action android:name="android.intent.action.VIEW" />
                <category android:name="android.intent.category.DEFAULT" />
                <category android:name="android.intent.category.BROWSABLE" />
                <data android:scheme="http" android:host="share.example" />
                <data android:scheme="https" android:host="share.example" />
                <data android:scheme="meme" android:host="share.example" />
                <data android:scheme="meme" android:host="links.example" />
                <data android:scheme="meme" android:host="sticker.style" />
            </intent-filter>
        </activity>

"""
if 'style' in parts and 'StyleActivity' not in s:
    acts+="""        <activity
            android:name="com.bratelio.sticker.moudle.main.StyleActivity"
            android:exported="false"
            android:launchMode="singleTask" />

"""
if 'pridedor' in parts and 'PrideDorSelectAStyleActivity' not in s:
    acts+="""        <activity
            android:name="com.bratelio.sticker.moudle.tag.ui.user.PrideDorSelectAStyleActivity"
            android:exported="false" />

"""
if 'bookmark' in parts and 'StyleBookmarkDetailActivity' not in s:
    acts+="""        <activity
            android:name="com.bratelio.sticker.moudle.main.style.bookmark.StyleBookmarkDetailActivity"
            android:exported="false" />

"""
if 'packedit' in parts and 'PackEditActivity' not in s:
    acts+="""        <activity
            android:name="com.bratelio.sticker.moudle.maker.pack.PackEditActivity"
            android:exported="false" />

        <activity
            android:name="com.bratelio.sticker.moudle.box.PackBoxActivity"
            android:exported="false" />

"""
anchor="""        <activity
            android:name="com.bratelio.sticker.base.FragmentContainerActivity\""""
s=s.replace(anchor, acts+anchor,1)
open(p,'w').write(s)
