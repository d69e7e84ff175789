/*
 * Gathers a snapshot of an Android device into the com.norroria.api types: hardware identity,
 * installed packages with permissions and signing digests, memory, storage, battery and CPU load,
 * running processes, per-app cache sizes and security settings. Each public collect method stands
 * alone and can be called in any order. They share only the Context and its PackageManager, and
 * they read platform state fresh on every call. Per-package work runs inside mapNotNull with a
 * catch, so a package that throws is dropped instead of aborting the list. Private helpers turn
 * every failure into a fixed fallback value instead of throwing.
 */
package com.norroria.scanner

import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.pm.Signature

import com.norroria.api.AppData
import com.norroria.api.CacheAppData
import com.norroria.api.DeviceInfo
import com.norroria.api.PrivacyAppData
import com.norroria.api.ProcessData
import com.norroria.api.SecurityAppData
import com.norroria.api.SecurityDeviceInfo
import com.norroria.api.SystemData

import java.io.File
import java.security.MessageDigest

class PhoneScanner(private val context: Context) {

    private val packageManager: PackageManager = context.packageManager

    fun collectDeviceInfo(): DeviceInfo {
        // Any exception from Build.getSerial, such as a SecurityException when the permission is
        // missing, gives a null serial instead of failing the whole DeviceInfo.
        return DeviceInfo(
            model = android.os.Build.MODEL,
            manufacturer = android.os.Build.MANUFACTURER,
            android = android.os.Build.VERSION.SDK_INT,
            serial = try { android.os.Build.getSerial() } catch (_: Exception) { null },
        )
    }

    fun collectApps(): List<AppData> {
        val packages = packageManager.getInstalledPackages(
            PackageManager.GET_PERMISSIONS or
            PackageManager.GET_SIGNING_CERTIFICATES
        )

        // Built once before the loop, so each package's hasLauncher is a set lookup rather than a
        // fresh intent query.
        val launcherPackages = getLauncherPackages()

        return packages.mapNotNull { pkg ->
            try {
                // A package with no applicationInfo is skipped.
                val appInfo = pkg.applicationInfo ?: return@mapNotNull null
                val isSystem = (appInfo.flags and android.content.pm.ApplicationInfo.FLAG_SYSTEM) != 0
                val permissions = pkg.requestedPermissions?.toList() ?: emptyList()
                // getSignature runs its own getPackageInfo lookup for this package and returns the
                // strings "unknown" or "error" rather than null when no digest is produced.
                val signature = getSignature(pkg.packageName)

                // size is the byte length of the file at sourceDir, or null if reading it throws.
                AppData(
                    packageName = pkg.packageName,
                    name = appInfo.loadLabel(packageManager).toString(),
                    version = pkg.versionName,
                    permissions = permissions,
                    signatureSha256 = signature,
                    isSystem = isSystem,
                    hasLauncher = launcherPackages.contains(pkg.packageName),
                    size = try { File(appInfo.sourceDir).length() } catch (_: Exception) { null },
                    targetSdk = appInfo.targetSdkVersion,
                )
            } catch (e: Exception) {
                // A failure anywhere for this package, for example in loadLabel, drops only this
                // entry.
                null
            }
        }
    }

    fun collectSystemInfo(): SystemData {
        val memInfo = android.app.ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager).getMemoryInfo(memInfo)
        val totalRam = memInfo.totalMem
        val freeRam = memInfo.availMem
        // Storage is measured on the root filesystem "/"; usableSpace counts only the bytes this
        // process may actually use.
        val totalStorage = File("/").totalSpace
        val freeStorage = File("/").usableSpace

        val batteryFilter = IntentFilter(android.content.Intent.ACTION_BATTERY_CHANGED)
        val batteryStatus = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            // Registering a null receiver registers nothing and returns the last sticky
            // ACTION_BATTERY_CHANGED intent, or null. From Tiramisu on, the form that takes an
            // export flag is used.
            context.registerReceiver(null, batteryFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(null, batteryFilter)
        }
        // The raw EXTRA_LEVEL value is used as-is; a missing intent or extra gives 0.
        val batteryPct = batteryStatus?.getIntExtra(android.os.BatteryManager.EXTRA_LEVEL, 0) ?: 0
        val batteryTemp = batteryStatus?.let {
            // The temperature extra is in tenths of a degree Celsius, so 312 becomes 31.2f. It is
            // null only when there is no intent at all.
            it.getIntExtra(android.os.BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0f
        }

        return SystemData(
            ramTotal = totalRam,
            ramFree = freeRam,
            batteryLevel = batteryPct,
            batteryTemp = batteryTemp,
            storageFree = freeStorage,
            storageTotal = totalStorage,
            cpuUsage = getCpuUsage(),
        )
    }

    fun collectSecurityInfo(): SecurityDeviceInfo {
        // Both Settings.Global reads default to 0, so an absent setting counts as off; only the
        // exact value 1 counts as on.
        return SecurityDeviceInfo(
            androidVersion = android.os.Build.VERSION.SDK_INT,
            manufacturer = android.os.Build.MANUFACTURER,
            model = android.os.Build.MODEL,
            isRooted = checkRoot(),
            isBootloaderUnlocked = checkBootloader(),
            hasUsbDebugging = android.provider.Settings.Global.getInt(
                context.contentResolver, android.provider.Settings.Global.ADB_ENABLED, 0
            ) == 1,
            hasDeveloperOptions = android.provider.Settings.Global.getInt(
                context.contentResolver, android.provider.Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0
            ) == 1,
            encryptionEnabled = checkEncryption(),
            screenLockType = checkScreenLock(),
            securityPatchLevel = android.os.Build.VERSION.SECURITY_PATCH,
        )
    }

    /**
     * Reads the same sticky battery intent as collectSystemInfo and returns the level first and
     * the temperature second, with the same 0 and null fallbacks.
     */
    fun collectBatteryInfo(): Pair<Int, Float?> {
        val batteryFilter = IntentFilter(android.content.Intent.ACTION_BATTERY_CHANGED)
        val batteryStatus = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(null, batteryFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(null, batteryFilter)
        }
        val pct = batteryStatus?.getIntExtra(android.os.BatteryManager.EXTRA_LEVEL, 0) ?: 0
        val temp = batteryStatus?.let {
            it.getIntExtra(android.os.BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0f
        }
        return Pair(pct, temp)
    }

    fun getBatteryHealth(): String {
        val filter = IntentFilter(android.content.Intent.ACTION_BATTERY_CHANGED)
        val status = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(null, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(null, filter)
        }
        // A missing intent or extra gives 0, which matches no case. That value, and any other
        // health code not listed, maps to "unknown".
        val health = status?.getIntExtra(android.os.BatteryManager.EXTRA_HEALTH, 0) ?: 0
        return when (health) {
            android.os.BatteryManager.BATTERY_HEALTH_GOOD -> "good"
            android.os.BatteryManager.BATTERY_HEALTH_OVERHEAT -> "overheat"
            android.os.BatteryManager.BATTERY_HEALTH_DEAD -> "dead"
            android.os.BatteryManager.BATTERY_HEALTH_COLD -> "cold"
            android.os.BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> "over_voltage"
            else -> "unknown"
        }
    }

    fun collectCacheInfo(): List<CacheAppData> {
        // Flags are 0 because only applicationInfo, label and data directory are needed here.
        val packages = packageManager.getInstalledPackages(0)
        // After mapping, entries whose size is null or 0 are removed and the rest are sorted
        // largest cache first.
        return packages.mapNotNull { pkg ->
            try {
                val appInfo = pkg.applicationInfo ?: return@mapNotNull null
                // The directory examined is the app's data folder. If dataDir is null, the package
                // is dropped.
                val cacheDir = appInfo.dataDir?.let { File(it) } ?: return@mapNotNull null
                // Measures the "cache" subfolder of dataDir; an exception counts as 0, so that app
                // is filtered out below.
                val cacheSize = try {
                    getDirSize(File(cacheDir, "cache"))
                } catch (_: Exception) { 0L }
                CacheAppData(
                    `package` = pkg.packageName,
                    name = appInfo.loadLabel(packageManager).toString(),
                    cacheSize = cacheSize,
                )
            } catch (e: Exception) { null }
        }.filter { (it.cacheSize ?: 0L) > 0L }
            .sortedByDescending { it.cacheSize ?: 0L }
    }

    /**
     * Sums file lengths recursively. A directory that listFiles cannot read (missing, not a
     * directory, or unreadable) adds 0. An exception partway through keeps the partial sum
     * gathered so far.
     */
    private fun getDirSize(dir: File): Long {
        var size = 0L
        try {
            val files = dir.listFiles() ?: return 0L
            for (f in files) {
                size += if (f.isDirectory) getDirSize(f) else f.length()
            }
        } catch (_: Exception) {}
        return size
    }

    fun collectRunningProcesses(): List<ProcessData> {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager
        val runningApps = am.runningAppProcesses ?: emptyList()
        return runningApps.mapNotNull { proc ->
            try {
                // Drops the process suffix, so "com.example.app:sync" becomes "com.example.app";
                // several processes of one app then share a name.
                val pkgName = proc.processName?.substringBefore(':') ?: return@mapNotNull null
                val memInfo = am.getProcessMemoryInfo(intArrayOf(proc.pid))
                // totalPss is in KB and is divided by 1024 with integer truncation below, so
                // 153600 KB is 150 MB and 2047 KB is 1 MB.
                val totalPss = if (memInfo.isEmpty()) 0L else memInfo[0].totalPss.toLong() // KB
                // Only the exact IMPORTANCE_FOREGROUND level counts; visible or service importance
                // gives false.
                val isForeground = proc.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                ProcessData(
                    pid = proc.pid,
                    name = pkgName,
                    cpuPercent = 0f,
                    memoryMb = totalPss / 1024,
                    isForeground = isForeground,
                    threadCount = 0L,
                )
            } catch (e: Exception) { null }
        }
    }

    fun collectPrivacyInfo(): List<PrivacyAppData> {
        val packages = packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS)
        return packages.mapNotNull { pkg ->
            try {
                val appInfo = pkg.applicationInfo ?: return@mapNotNull null
                val permissions = pkg.requestedPermissions?.toList() ?: emptyList()
                val isSystem = (appInfo.flags and android.content.pm.ApplicationInfo.FLAG_SYSTEM) != 0

                // Each flag below is a plain membership test on the manifest's requested
                // permission names, so it reflects what the app asks for, not what was granted.
                // accessesSms is set by either READ_SMS or SEND_SMS.
                PrivacyAppData(
                    packageName = pkg.packageName,
                    name = appInfo.loadLabel(packageManager).toString(),
                    permissions = permissions,
                    isSystem = isSystem,
                    accessesLocationBackground = permissions.contains("android.permission.ACCESS_BACKGROUND_LOCATION"),
                    accessesContacts = permissions.contains("android.permission.READ_CONTACTS"),
                    accessesSms = permissions.contains("android.permission.READ_SMS") || permissions.contains("android.permission.SEND_SMS"),
                    hasVpnService = permissions.contains("android.permission.BIND_VPN_SERVICE"),
                    hasAccessibility = permissions.contains("android.permission.BIND_ACCESSIBILITY_SERVICE"),
                )
            } catch (e: Exception) { null }
        }
    }

    fun collectSecurityApps(): List<SecurityAppData> {
        val packages = packageManager.getInstalledPackages(
            PackageManager.GET_PERMISSIONS or PackageManager.GET_SIGNING_CERTIFICATES)
        return packages.mapNotNull { pkg ->
            try {
                val appInfo = pkg.applicationInfo ?: return@mapNotNull null
                val permissions = pkg.requestedPermissions?.toList() ?: emptyList()
                val pkgName = pkg.packageName
                // Same per-package digest lookup as in collectApps, with the same "unknown" and
                // "error" fallbacks.
                val signature = getSignature(pkgName)
                val isSystem = (appInfo.flags and android.content.pm.ApplicationInfo.FLAG_SYSTEM) != 0

                SecurityAppData(
                    packageName = pkgName,
                    permissions = permissions,
                    isSystem = isSystem,
                    targetSdk = appInfo.targetSdkVersion,
                    signatureSha256 = signature,
                    isDeviceAdmin = isDeviceAdmin(pkgName),
                    hasAccessibility = permissions.contains("android.permission.BIND_ACCESSIBILITY_SERVICE"),
                    hasOverlay = permissions.contains("android.permission.SYSTEM_ALERT_WINDOW"),
                )
            } catch (e: Exception) { null }
        }
    }

    private fun isDeviceAdmin(packageName: String): Boolean {
        return try {
            // A failed cast gives a null manager, and a null activeAdmins list also ends in false.
            // Any exception gives false too.
            val dpm = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as? android.app.admin.DevicePolicyManager
            // True when any of the package's admin receivers is active.
            dpm?.activeAdmins?.any { it.packageName == packageName } ?: false
        } catch (_: Exception) { false }
    }

    // ── HELPERS ─────────────────────────────────────────────────

    private fun getLauncherPackages(): Set<String> {
        // Matches activities that handle ACTION_MAIN with CATEGORY_LAUNCHER. The set keeps each
        // package once even if it has several launcher activities.
        val intent = android.content.Intent(android.content.Intent.ACTION_MAIN)
            .addCategory(android.content.Intent.CATEGORY_LAUNCHER)
        @Suppress("DEPRECATION")
        return packageManager.queryIntentActivities(intent, 0)
            .map { it.activityInfo.packageName }
            .toSet()
    }

    /**
     * On API P and later, reads the signers from signingInfo.apkContentsSigners; before P, reads
     * the legacy signatures field. Only the first signer is hashed.
     */
    private fun getSignature(packageName: String): String {
        return try {
            @Suppress("DEPRECATION")
            val pkgInfo = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES)
            } else {
                packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
            }
            val signatures: Array<Signature>? = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                pkgInfo.signingInfo?.apkContentsSigners
            } else {
                @Suppress("DEPRECATION")
                pkgInfo.signatures
            }
            val firstSig = signatures?.firstOrNull() ?: return "unknown"
            val md = MessageDigest.getInstance("SHA-256")
            val digest = md.digest(firstSig.toByteArray())
            // Each byte is written as two lowercase hex digits, so a 32-byte SHA-256 digest
            // becomes a 64-character string.
            digest.joinToString("") { "%02x".format(it) }
        } catch (_: Exception) { "error" }
    }

    private fun getCpuUsage(): Float {
        try {
            val reader = java.io.RandomAccessFile("/proc/stat", "r")
            val line = reader.readLine()
            reader.close()
            // The first line of /proc/stat is the aggregate "cpu" line, so toks[0] is "cpu" and
            // toks[4] is the idle counter. The seven fields after the label are summed as the
            // total. For user 100, nice 0, system 50, idle 800, iowait 30, irq 10 and softirq 10,
            // the total is 1000 and the busy share is 200/1000, giving 20%. The counters are
            // cumulative, so one read gives the busy share over the whole counting period.
            val toks = line.split("\\s+".toRegex())
            val idle = toks[4].toLong()
            val total = toks.drop(1).take(7).sumOf { it.toLong() }
            if (total > 0) return ((total - idle).toFloat() / total * 100)
        } catch (_: Exception) {}
        // A parse or read failure, or a total of 0, gives 0f.
        return 0f
    }

    /**
     * Runs three checks in order (known file paths, known package names, then su on PATH) and
     * returns at the first hit.
     */
    private fun checkRoot(): Boolean {
        val paths = arrayOf(
            "/system/app/Superuser.apk",
            "/system/xbin/su",
            "/system/bin/su",
            "/sbin/su",
            "/data/local/xbin/su",
            "/data/local/bin/su",
            "/system/sd/xbin/su",
            "/system/bin/failsafe/su",
            "/data/local/su",
        )
        for (path in paths) {
            if (File(path).exists()) return true
        }
        // Check for known root packages
        val rootPkgs = arrayOf("com.topjohnwu.magisk", "eu.chainfire.supersu",
            "com.koushikdutta.superuser", "com.thirdparty.superuser",
            "com.noshufou.android.su")
        for (pkg in rootPkgs) {
            try {
                // getPackageInfo throws when the package is absent, so only a successful lookup
                // returns true.
                packageManager.getPackageInfo(pkg, 0)
                return true
            } catch (_: Exception) {}
        }
        // Check su binary in PATH
        try {
            val process = Runtime.getRuntime().exec(arrayOf("which", "su"))
            // An exit code of 0 from which means su was found on PATH. If exec itself fails, the
            // check falls through to false.
            if (process.waitFor() == 0) return true
        } catch (_: Exception) {}
        return false
    }

    private fun checkBootloader(): Boolean {
        try {
            // Reads the verified boot state property. Only the outputs "unlocked" and "orange"
            // count as unlocked; empty output or an exception gives false.
            val process = Runtime.getRuntime().exec(arrayOf("getprop", "ro.boot.verifiedbootstate"))
            val output = process.inputStream.bufferedReader().readText().trim()
            process.waitFor()
            return output == "unlocked" || output == "orange"
        } catch (_: Exception) {}
        return false
    }

    private fun checkEncryption(): Boolean {
        try {
            // The output "encrypted" gives true and any other output gives false. If running
            // getprop throws, the method returns true.
            val process = Runtime.getRuntime().exec(arrayOf("getprop", "ro.crypto.state"))
            val output = process.inputStream.bufferedReader().readText().trim()
            process.waitFor()
            return output == "encrypted"
        } catch (_: Exception) {}
        return true
    }

    private fun checkScreenLock(): String {
        try {
            val km = context.getSystemService(Context.KEYGUARD_SERVICE) as android.app.KeyguardManager
            // isKeyguardSecure is true when a PIN, pattern or password is set, or a SIM is locked,
            // so only the labels "none" and "secured" are distinguished. An exception gives
            // "unknown".
            if (!km.isKeyguardSecure) return "none"
            return "secured"
        } catch (_: Exception) {}
        return "unknown"
    }
}
