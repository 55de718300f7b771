/*
 * Shows the app's modal UI on top of the activity held in Utils.activity: an embedded mini-game
 * web view, runtime permission requests, privacy consent dialogs, a press-back-twice exit,
 * maintenance notices and upgrade prompts. Callers reach it through the lazily created companion
 * instance, so the tracked mini-game view and the last back-press time are shared by every caller.
 * Most flows take a callback and call it once the user may continue: at once when consent is
 * already stored or permissions are already granted, otherwise after the dialog is answered.
 * Refusing privacy consent or an upgrade closes the task, with finishAffinity or exitProcess, and
 * does not call the callback. The dialogs are built and shown inside CoroutineUtils.main blocks.
 */
package com.evlarix.xbox.dynamic.core

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.config.EventReporter
import com.evlarix.xbox.dynamic.data.MaintenanceData
import com.evlarix.xbox.dynamic.data.UpdateData
import com.evlarix.xbox.dynamic.model.LoginModel
import com.evlarix.xbox.dynamic.model.UserInfo
import com.evlarix.xbox.dynamic.ui.MiniGameUI
import com.evlarix.xbox.dynamic.utils.ApkUtils
import com.evlarix.xbox.dynamic.utils.CoroutineUtils
import com.evlarix.xbox.dynamic.utils.Logger
import com.evlarix.xbox.dynamic.utils.PermissionUtils
import com.evlarix.xbox.sdk.core.ResManager
import com.evlarix.xbox.sdk.utils.SharedPreferencesUtils
import com.evlarix.xbox.sdk.utils.Utils
import com.evlarix.xbox.sdk.view.CommonDialog
import com.evlarix.xbox.sdk.view.MaintenanceDialog
import com.evlarix.xbox.sdk.view.UpgradeDialog
import kotlin.system.exitProcess

/**
 * A single instance is reached through the companion object, and its mutable fields hold state for
 * the whole app.
 */
class UIManager {
    private val logTag = "[${UIManager::class.java.simpleName}]"

    /**
     * The one MiniGameUI this manager tracks. miniView replaces it and closeMiniGameView clears
     * it.
     */
    private var miniGameView: MiniGameUI? = null

    /**
     * Dismisses the view only if it is still showing, then always clears the reference. Calling it
     * when nothing is open only sets the field to null again.
     */
    fun closeMiniGameView() {
        CoroutineUtils.main {
            miniGameView?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
            miniGameView = null
        }
    }

    /**
     * isFull and showClose go straight to the MiniGameUI constructor. The maintenance dialog
     * passes isFull = false, and the privacy links use the defaults.
     */
    fun miniView(url: String, isFull: Boolean = true, showClose: Boolean = false) {
        CoroutineUtils.main {
            // The !! throws NullPointerException when no current activity is recorded.
            val activity = Utils.activity!!
            miniGameView?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
            val homeUI = MiniGameUI(activity, isFull, showClose)
            // Any earlier view is dismissed before its reference is overwritten; closeMiniGameView
            // only acts on the latest one.
            miniGameView = homeUI
            homeUI.show()
            homeUI.loadUrl(url)
        }
    }

    /**
     * 权限申请弹窗
     */
    fun permissionPopup(permissions: Array<String>, content: String, canReject: Boolean = true, complete: () -> Unit) {
        // Each permission is checked before anything is requested. An empty array gives okCount 0
        // == size 0, so complete runs without a request.
        val activity = Utils.activity!!
        var okCount = 0
        permissions.forEach { permission ->
            // 判断权限是否已经申请并授权
            val hasPermission = ContextCompat.checkSelfPermission(activity, permission)
            if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                okCount++
            }
        }

        // The request only goes out when at least one permission is missing. It then asks for the
        // whole array: with three permissions of which two are granted, all three are passed to
        // requestPermissions.
        if (okCount == permissions.size) {
            complete()
            return
        }

        CoroutineUtils.main {
            // The result is read as key/Boolean pairs. The first false ends the block through
            // return@main, so complete runs exactly once whether the permissions were granted or
            // denied.
            val result = PermissionUtils.requestPermissions(activity, permissions)
            if (result.isNotEmpty()) {
                result.forEach { (_, isOk) ->
                    if (!isOk) {
                        complete()
                        return@main
                    }
                }
            }
            complete()
        }
    }

    /**
     * 隐私政策弹窗
     */
    @Deprecated(message = "隐私政策弹窗, 请使用 privacyDialog()")
    fun privacyPopup(complete: () -> Unit) {
        // 获取 activity 传递参数
        val activity = Utils.activity!!
        // Acceptance is stored as the string "true" under the same key that is written on confirm.
        // Once it is set, later calls skip straight to complete.
        val sp = SharedPreferencesUtils(activity)
        val isFirstLaunchVal = sp.read("isFirstLaunch4XBox", "false")
        if (isFirstLaunchVal == "true") {
            complete()
            return
        }
        val key = "isFirstLaunch4XBox"
        // The app's display label is put into the welcome text twice.
        val appName = activity.applicationInfo.loadLabel(activity.packageManager).toString()


        // *************************************************************************
        // 创建自定义样式dialog与下面setView()配合使用
        // *************************************************************************
        val displayMetrics = activity.resources.displayMetrics

        // 弹窗内容宽度
        val widthPixels = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            380f,
            displayMetrics
        ).toInt()
        // 获取按钮宽度
        val buttonWidthPixels = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            120f,
            displayMetrics
        ).toInt()
        // Each size is given in dp and converted to pixels for the current density, then truncated
        // by toInt. For example, at density 2.0 the 120dp button width becomes 240px and the 380dp
        // content width becomes 760px.
        val buttonHeightPixels = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            40f,
            displayMetrics
        ).toInt()
        val dialogHeightPixels = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            30f,
            displayMetrics
        ).toInt()
        // 获取间隔
        val spacingPixels = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            20f,
            displayMetrics
        ).toInt()
        // This inset is used as the title's bottom padding.
        val butInsetsPixels = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            15f,
            displayMetrics
        ).toInt()
        val butSpacingPixels = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            10f,
            displayMetrics
        ).toInt()

        // *************************************************************************
        // 在主线程显示弹窗
        // *************************************************************************
        CoroutineUtils.main {
            //标题字符串
            val dialogTitle = "<font color='#000000' align='center'>${ResManager.getString("xbox_privacy_title")}</font>"
            // 创建一个 AlertDialog.Builder
            val builderAd = AlertDialog.Builder(activity)
            // 创建纯文本标题
            val textViewTitle = TextView(activity).apply {
                // The title string is HTML with a font tag, so it is parsed with Html.fromHtml
                // before it is set.
                text = Html.fromHtml(dialogTitle)
                setPadding(0, spacingPixels, 0, butInsetsPixels)
                gravity = Gravity.CENTER
                textSize = 18f
                setTextColor(Color.BLACK)
            }
            // 创建 SpannableStringBuilder
            val spannableStringBuilder = SpannableStringBuilder().apply {
                append("欢迎使用“$appName”!\n")
                append("我们非常重视您的个人信息和隐私保护。在您使用“$appName”服务之前，请仔细阅读")
                // 创建可点击的 SpannableString
                val spannableString = SpannableString("《用户协议》《隐私政策》")
                // One ClickableSpan covers both bracketed titles, so tapping either of them opens
                // the same URL in an external browser.
                spannableString.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // The privacy agreement URL is used when ChannelHelper returns one.
                        // Otherwise the user-agreement fallback is used.
                        val url = ChannelHelper.instance.getPrivacyAgreementUrl()
                            ?: ChannelHelper.instance.getUserAgreementUrlFallback()
                        val web: Intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        activity.startActivity(web)
                    }
                }, 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                // 设置文字颜色
                spannableString.setSpan(
                    ForegroundColorSpan(Color.parseColor("#C77DBB")),
                    0, spannableString.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                // 取消下划线
                val spans = spannableString.getSpans<UnderlineSpan>(
                    0, spannableString.length,
                    UnderlineSpan::class.java
                )
                for (span in spans) {
                    spannableString.removeSpan(span)
                }
                append(spannableString)
                append(
                    "我们将严格按照经过您同意的各项条款使用您的个人信息，以便为您提供更好的服务。\n" +
                            "请点击“同意”开始使用我们的产品和服务，我们将尽全力保护您的个人信息和隐私安全。"
                )
            }

            // 创建一个 TextView 并设置可点击的 SpannableStringBuilder
            val textViewContent = TextView(activity).apply {
                // ClickableSpan only receives taps when the TextView uses LinkMovementMethod. The
                // white highlight keeps the tapped link from showing a coloured press box on the
                // white background.
                movementMethod = LinkMovementMethod.getInstance()
                text = spannableStringBuilder
                highlightColor = Color.WHITE

                setPadding(spacingPixels, 0, spacingPixels, spacingPixels)
                // 确保 layoutParams 是 ViewGroup.MarginLayoutParams 类型
                layoutParams?.let { params ->
                    if (params is ViewGroup.MarginLayoutParams) {
                        params.setMargins(spacingPixels, 0, spacingPixels, 0)
                        layoutParams = params
                    }
                }
                textSize = 16f
                setLineSpacing(8f, 1f)
                setTextColor(ResManager.getColor("xbox_font_dialog_content"))
            }

            // 创建一个GradientDrawable实例
            val drawable = GradientDrawable()
            drawable.shape = GradientDrawable.RECTANGLE // 设置形状为矩形
            // This radius is in raw pixels, unlike the button radii, which reuse the 20dp spacing
            // value.
            drawable.cornerRadius = 30f
            drawable.setColor(Color.WHITE)

            // 创建一个水平线性布局来容纳按钮
            val linearLayout = LinearLayout(activity).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_HORIZONTAL
            }
            val cancelButton = Button(activity).apply {
                text = ResManager.getString("xbox_privacy_cancel")
                gravity = Gravity.CENTER
                // 设置按钮的宽度和高度 使用像素转换
                layoutParams =
                    LinearLayout.LayoutParams(buttonWidthPixels, buttonHeightPixels)
                // 确保 layoutParams 是 ViewGroup.MarginLayoutParams 类型
                layoutParams?.let { params ->
                    if (params is ViewGroup.MarginLayoutParams) {
                        // LinearLayout.LayoutParams extends MarginLayoutParams, so the check
                        // passes here. Both buttons get a 20dp left margin, a 10dp right margin
                        // and a 20dp bottom margin.
                        params.setMargins(spacingPixels, 0, butSpacingPixels, spacingPixels)
                        layoutParams = params
                    }
                }
                val drawable1 = GradientDrawable()
                drawable1.shape = GradientDrawable.RECTANGLE // 设置形状为矩形
                drawable1.cornerRadius = spacingPixels.toFloat()
                drawable1.setColor(ResManager.getColor("xbox_bg_dialog"))
                this.background = drawable1
                setTextColor(ResManager.getColor("xbox_font_dialog_cancel"))
            }
            val confirmButton = Button(activity).apply {
                text = ResManager.getString("xbox_privacy_confirm")
                gravity = Gravity.CENTER
                // 设置按钮的宽度和高度 使用像素转换
                layoutParams = LinearLayout.LayoutParams(buttonWidthPixels, buttonHeightPixels)
                // 确保 layoutParams 是 ViewGroup.MarginLayoutParams 类型
                layoutParams?.let { params ->
                    if (params is ViewGroup.MarginLayoutParams) {
                        params.setMargins(spacingPixels, 0, butSpacingPixels, spacingPixels)
                        layoutParams = params
                    }
                }

                val drawable2 = GradientDrawable()
                drawable2.shape = GradientDrawable.RECTANGLE // 设置形状为矩形
                drawable2.cornerRadius = spacingPixels.toFloat()
                drawable2.setColor(ResManager.getColor("xbox_bg_dialog_confirm"))
                this.background = drawable2
                setTextColor(ResManager.getColor("xbox_font_dialog_confirm"))
            }
            // 将按钮添加到布局中
            linearLayout.addView(cancelButton)
            linearLayout.addView(confirmButton)
            //布局整合 正文 + 按钮
            val verticalLayout = LinearLayout(activity).apply {
                // The fixed 380dp width is applied to the column that holds the text and the
                // button row.
                layoutParams = LinearLayout.LayoutParams(widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT)
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_VERTICAL

                addView(textViewContent)
                addView(linearLayout)
            }
            // Because the dialog is not cancelable, back and outside taps do nothing. The two
            // buttons are the only way out.
            builderAd.setView(verticalLayout).setCustomTitle(textViewTitle)
                .setCancelable(false)// 如果想让用户在看协议的时候点击取消。设置setCancelable(true)
            val alertDialogAd = builderAd.create()
            // The rounded white drawable replaces the window background, which gives the dialog
            // its rounded corners.
            alertDialogAd.window!!.setBackgroundDrawable(drawable)
            alertDialogAd.show()

            //必须放后面  因为需要先确定 alertDialogAd
            confirmButton.setOnClickListener { view ->
                //点击确定走的逻辑：
                // 1.标记SP本地一次
                alertDialogAd.dismiss()
                // Writing "true" under the key checked at the top keeps this dialog from showing
                // on later calls.
                SharedPreferencesUtils(activity).write(key, "true")
                complete()
            }

            cancelButton.setOnClickListener { view ->
                //点击取消走的逻辑：
                alertDialogAd.dismiss()
                // Declining finishes every activity in the task below and including this one.
                // Nothing is stored and complete is never called.
                activity.finishAffinity()
            }
        }
    }

    /**
     * * 隐私政策弹窗
     */
    fun privacyDialog(complete: () -> Unit) {
        val activity = Utils.activity!!
        val sp = SharedPreferencesUtils(activity)
        // This flow uses its own boolean key, separate from the string key of privacyPopup, so
        // acceptance in one flow is not seen by the other.
        val privacyAgreed = sp.readBol("mob_privacy_agreed", false)
        if (privacyAgreed) {
            complete()
            return
        }
        val appName = activity.applicationInfo.loadLabel(activity.packageManager).toString()
        // The resource is a format string that receives the app name. The clickable phrases are
        // then found by searching the formatted text.
        val privacyContent: String =
            String.format(ResManager.getString("xbox_privacy_content"), appName)
        val builder = SpannableStringBuilder(privacyContent)
        val privacyAgreement: String = ResManager.getString("xbox_privacy_click_agreement")
        val privacyPolicy: String = ResManager.getString("xbox_privacy_click_policy")
        // Both phrases must occur in the formatted content. indexOf gives the first occurrence,
        // and each end is its start plus the phrase length.
        val agreementStart: Int = builder.indexOf(privacyAgreement)
        val agreementEnd: Int = agreementStart + privacyAgreement.length
        val policyStart: Int = builder.indexOf(privacyPolicy)
        val policyEnd: Int = policyStart + privacyPolicy.length
        val color = ResManager.getColor("xbox_font_click")
        // The spans capture this variable, which stays null until the CommonDialog is built in the
        // main block. While it is null a tap opens an external browser; once it is set, the link
        // opens in miniView.
        var dialog: CommonDialog? = null
        val agreementSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // URL priority: the login model's URL first, then ChannelHelper's URL, then
                // ChannelHelper's fallback. If LoginModel.Builder().get() returns null, the chain
                // goes straight to ChannelHelper.
                val url = LoginModel.Builder().get()?.userAgreementUrl
                    ?: ChannelHelper.instance.getUserAgreementUrl() ?: ChannelHelper.instance.getUserAgreementUrlFallback()
                if (dialog == null) {
                    val web: Intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    activity.startActivity(web)
                } else {
                    miniView(url)
                }
            }
        }
        val policySpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val url = LoginModel.Builder().get()?.privacyPolicyUrl
                    ?: ChannelHelper.instance.getPrivacyPolicyUrl() ?: ChannelHelper.instance.getPrivacyPolicyUrlFallback()
                if (dialog == null) {
                    val web: Intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    activity.startActivity(web)
                } else {
                    miniView(url)
                }
            }
        }
        builder.setSpan(agreementSpan, agreementStart, agreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(policySpan, policyStart, policyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(
            ForegroundColorSpan(color),
            agreementStart,
            agreementEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(
            ForegroundColorSpan(color),
            policyStart,
            policyEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Underline spans are cleared over the range from agreementStart to policyEnd. This range
        // covers both links only when the agreement phrase comes before the policy phrase.
        val spans = builder.getSpans(
            agreementStart, policyEnd,
            UnderlineSpan::class.java
        )
        for (span in spans) {
            builder.removeSpan(span)
        }

        CoroutineUtils.main {
            dialog = CommonDialog(
                activity, false, 0,
                builder, object : CommonDialog.OnCloseListener {
                    // Inside this callback, dialog is the parameter passed by CommonDialog, not
                    // the outer variable.
                    override fun onClick(dialog: Dialog?, confirm: Boolean) {
                        if (confirm) {
                            // The flag is written before the dialog is dismissed, so consent is
                            // stored even if the steps that follow fail.
                            SharedPreferencesUtils(activity).writeBol("mob_privacy_agreed", true)
                            dialog?.dismiss()

                            try {
                                val application = activity.applicationContext
                                // The Application subclass is called through reflection. If it has
                                // no public initMobSDKAndMobLink method, the exception is caught
                                // and printed, and the flow still goes on to complete.
                                val method = application.javaClass.getMethod("initMobSDKAndMobLink")
                                method.invoke(application)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                            // complete is posted to the main looper 400ms later and runs whether
                            // or not the reflective call succeeded.
                            Handler(Looper.getMainLooper()).postDelayed({
                                complete()
                            }, 400L)
                        } else {
                            dialog?.dismiss()
                            // Declining writes nothing, so the dialog appears again the next time
                            // the app starts.
                            activity.finishAffinity()
                        }
                    }

                })

            dialog?.setTitle(ResManager.getString("xbox_privacy_title"))
            dialog?.setPositiveButton(
                ResManager.getString("xbox_privacy_confirm")
            )?.setNegativeButton(ResManager.getString("xbox_privacy_cancel"))

            dialog?.show()
        }
    }

    /**
     * The time of the last press that showed the exit toast. Because it starts at 0, the first
     * press always takes the toast branch.
     */
    private var lastBackPressedTime: Long = 0

    /**
     * 双击退出弹窗
     */
    fun showBackPressed(): Boolean {
        var isExit = false
        // A second press exits only if it comes less than 2000ms after the stored press. For
        // example, a press at t=10000 stores that time; a press at 11500 gives 12000 > 11500 and
        // exits, while a press at 12500 shows the toast again and resets the time.
        if (lastBackPressedTime + 2000 > System.currentTimeMillis()) {
            // The last page and the app-exit event are reported before the task is finished. The
            // exit event is only sent when a login model exists, and it includes the uid when user
            // info is present.
            EventReporter.instance.saveLastPage()
            val loginModel = LoginModel.Builder().get()
            if (loginModel != null) {
                val userInfo = UserInfo.Builder().get()
                if (userInfo != null) {
                    EventReporter.instance.reportAppExit(loginModel.device ?: "", userInfo.user?.uid)
                } else {
                    EventReporter.instance.reportAppExit(loginModel.device ?: "")
                }
            }
            val activity = Utils.activity!!
            activity.finishAffinity()
            isExit = true
        } else {
            CoroutineUtils.main {
                Toast.makeText(Utils.activity, ResManager.getString("xbox_exit_app"), Toast.LENGTH_SHORT).show()
            }
            // The timestamp is set directly, not inside the main block, so a quick second press
            // already sees it.
            lastBackPressedTime = System.currentTimeMillis()
        }
        // Returns true only when the exit branch ran, so the caller knows the task is finishing.
        return isExit
    }

    /**
     * 维护弹窗
     */
    fun showMaintenanceDialog(data: MaintenanceData, handler: () -> Unit) {
        try {
            val now = System.currentTimeMillis()
            // The notice blocks the app when there is no pre-notice or when the start time has
            // passed. For example, with preNotice true and start one minute ahead, forceExit is
            // false and the user may continue. start is compared with currentTimeMillis, so it
            // must be in epoch milliseconds.
            val forceExit = !data.preNotice || now >= data.start
            Logger.d("showMaintenanceDialog forceExit: $forceExit, now: $now, start: ${data.start}, end: ${data.end}")
            // The placeholder is replaced with highlightContent, and that text is then found again
            // so it can be coloured. If it does not occur, the message is shown without colour.
            val message = SpannableStringBuilder(data.content.replace("{highlight_content}", data.highlightContent))
            val start = message.indexOf(data.highlightContent)
            if (start != -1) {
                val color = ResManager.getColor("xbox_font_click")
                message.setSpan(
                    ForegroundColorSpan(color), start,
                    start + data.highlightContent.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            CoroutineUtils.main {
                val activity = Utils.activity!!
                // app应用自定义弹窗
                val clientDialog = MaintenanceDialog(activity, false, 0, data.contentTitle,
                    message, object : CommonDialog.OnCloseListener {
                        override fun onClick(dialog: Dialog?, confirm: Boolean) {
                            // Taps are ignored unless the dialog is showing. Confirming under
                            // forceExit closes the task. A plain confirm calls handler and then
                            // dismisses. The other button opens data.url in a non-full mini view
                            // and leaves the notice open, or just dismisses when there is no URL.
                            if (dialog?.isShowing == true) {
                                if (confirm && forceExit) {
                                    dialog.dismiss()
                                    activity.finishAffinity()
                                } else if (confirm) {
                                    // 正常进入应用
                                    handler()
                                    dialog.dismiss()
                                } else if (data.url.isNotEmpty()) { // 打开链接
                                    miniView(data.url, false)
                                } else {
                                    dialog.dismiss()
                                }
                            }
                        }
                    })
                clientDialog.setTitle(data.title)
                // Each button is set only when the data provides text for it.
                data.negativeButton?.let {
                    clientDialog.setNegativeButton(it)
                }
                data.positiveButton?.let {
                    clientDialog.setPositiveButton(it)
                }
                clientDialog.show()
            }
        } catch (e: Exception) {
            Logger.d("showMaintenanceDialog error: ${e.message}")
            // If building the message throws, the notice is skipped and handler is called so the
            // caller can continue.
            handler()
        }
    }

    /**
     * 版本更新弹窗
     */
    fun upgradeDialog(data: UpdateData, apkPath: String) {
        CoroutineUtils.main {
            // Blank or null content falls back to the upgrade template formatted with data.ver.
            val message = if (data.content.isNullOrBlank()) {
                String.format(ResManager.getString("xbox_upgrade_content"), data.ver)
            } else {
                data.content
            }

            val activity = Utils.activity!!
            // app应用自定义弹窗
            val clientDialog = UpgradeDialog(activity, false, 0, message,
                object : CommonDialog.OnCloseListener {
                    override fun onClick(dialog: Dialog?, confirm: Boolean) {
                        if (confirm) {
                            // Confirming starts the install of the APK at apkPath but does not
                            // dismiss the dialog. Utils.activity is read again at tap time rather
                            // than using the activity captured above.
                            ApkUtils.install(Utils.activity!!, apkPath)
                        } else {
                            Utils.activity!!.finishAffinity()
                        }
                    }
                })
            clientDialog.setTitle(ResManager.getString("xbox_upgrade_title"))
            clientDialog.setPositiveButton(ResManager.getString("xbox_upgrade_confirm")).setNegativeButton(null)
            clientDialog.show()
        }
    }

    /**
     * 升级弹窗
     */
    @Deprecated(message = "升级弹窗, 请使用 upgradeDialog()")
    fun upgradePopup(version: String, apkPath: String) {
        CoroutineUtils.main {
            val builder = AlertDialog.Builder(Utils.activity)
            builder.setTitle(ResManager.getString("xbox_upgrade_title"))
                .setMessage(String.format(ResManager.getString("xbox_upgrade_content"), version)).setCancelable(false)
                .setPositiveButton(ResManager.getString("xbox_upgrade_positive_button")) { dialog, which ->
                    ApkUtils.install(Utils.activity!!, apkPath)
                }
                .setNegativeButton(ResManager.getString("xbox_upgrade_negative_button")) { dialog, which ->
                    dialog.dismiss()
                    // Unlike the other refusal paths, this one ends the whole process with
                    // exitProcess(0) instead of finishing the task.
                    exitProcess(0) // 退出程序
                }.show()
        }
    }

    companion object {
        /**
         * The instance is created on first access, with synchronized initialisation, so every
         * caller shares one UIManager.
         */
        val instance: UIManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UIManager() }
    }
}
