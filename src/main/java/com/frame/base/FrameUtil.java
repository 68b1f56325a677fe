/*
 * Runs the app's startup checks and its self-update flow through static methods that share one set
 * of static fields. checkNetwork stores the context, flag and callback, then shows a dialog
 * pointing to roaming or Wi-Fi settings when offline; otherwise it has SettingTimeUtil check the
 * device clock and shows a date-settings prompt if the time is invalid. With a valid clock it
 * either calls checkNewVersion or reports done(true). checkNewVersion picks the highest stored APK
 * version and, if it is newer than the installed one, offers an upgrade that downloads the APK
 * behind a progress dialog and then starts installation. destroy clears the shared state and
 * dismisses the dialogs.
 */
package com.frame.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.DownloadFileListener;
import cn.bmob.v3.listener.FindListener;

import com.base.baas.helper.FrameBaasHelperVersion;
import com.base.baas.model.FrameApkFile;
import com.base.utils.tools.android.ActivityUtil;
import com.base.utils.tools.android.IntentUtil;
import com.base.utils.tools.android.LogUtil;
import com.base.utils.tools.android.NetworkUtil;
import com.base.utils.tools.android.SettingTimeUtil;
import com.base.utils.tools.android.version.VersionUpdateUtil;
import com.base.utils.tools.java.FileUtil;
import com.base.utils.tools.java.NumberUtil;
import com.base.utils.ui.dialog.DialogUtil;
import com.selvonix.framebase.R;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FrameUtil {

    public final static int FRAME_UTIL_ERROR_CODE_CHECK_NEW_VERSION     = 15 ; // 检测是否有新版本失败
    public final static int FRAME_UTIL_ERROR_CODE_GET_INTERNET_TIME     = 16 ; // 获取网络时间失败
    public final static int FRAME_UTIL_ERROR_CODE_DOWNLOAD_NEW_VERSION  = 17 ; // 下载新版本失败
	
    /**
     * Holds whichever prompt dialog was shown last; each new prompt overwrites it, so only the
     * latest one can be dismissed by showDownloadApkProgressDialog or destroy.
     */
    private static Dialog          alertDialog ;
    /**
     * Kept between calls because the dialogs and async listeners read it later; destroy sets it to
     * null, which makes the progress methods return early.
     */
    @SuppressLint("StaticFieldLeak")
	private static Context         context ;
    private static boolean         isCheckVersion ;
    /**
     * Non-null while the download progress dialog is showing, and reset to null when it is
     * dismissed; checkNetwork reads it to skip the version check while a download is under way.
     */
    private static AlertDialog     downloadDialog ;
    /**
     * Progress views are created inside the download dialog's layout and are updated only through
     * updateProgress on the main handler.
     */
    private static SeekBar         downloadProgressBar ;
    private static TextView        downloadProgressText ;
    private static OnFrameCallback callback ;

	/**
	 * Most results are posted through the main handler, and each posted runnable checks callback
	 * again because destroy may null it before the runnable runs.
	 */
	public interface OnFrameCallback{
		/**
		 * 回调函数
		 * @param isCheckVersion 用户取消更新时为false，其余情况为true
		 */
		public void done(boolean isCheckVersion) ;
		
		/**
		 * 回调错误函数
		 */
		public void error(int errorCode , String errorMessage) ;
	}

    /**
     * The parameters are copied into the static fields first so that the listeners and dialogs
     * below, which run later, read the same context and callback.
     */
    public static void checkNetwork(final Context mContext , final boolean isCheckVersion , final OnFrameCallback callback){
        FrameUtil.isCheckVersion  = isCheckVersion ;
        FrameUtil.context         = mContext ;
        FrameUtil.callback        = callback ;
        // When offline, the method stops at this dialog and no callback is ever invoked; the
        // caller only gets a result after it calls checkNetwork again.
        if(!NetworkUtil.isNetworkAvailable(context)){
            alertDialog = DialogUtil.getDialog(context)
                .setCancelable(false)
                .setTitle(context.getString(R.string.resource_prompt_dialog_network_is_no_connected_title))
                .setPositiveButton(context.getString(R.string.resource_prompt_dialog_network_is_no_connected_roaming_confirm), new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Reads FrameUtil.context at click time rather than mContext, so it sees
                        // null if destroy ran while the dialog was open.
                        IntentUtil.goRoamingSettings(FrameUtil.context);
                    }
                })
                .setNegativeButton(context.getString(R.string.resource_prompt_dialog_network_is_no_connected_wifi_confirm), new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which){
                        dialog.dismiss();
                        IntentUtil.goWiFiSettings(FrameUtil.context) ;
                    }
                })
                .setMessage(context.getString(R.string.resource_prompt_dialog_network_is_no_connected_connect))
                .create() ;
            alertDialog.show() ;
        }else{
            // The time check reports back through done or onGetInternetTimeException, and both
            // post their UI work to the main handler.
            SettingTimeUtil.adjustLocalTime(context, new SettingTimeUtil.OnAdjustLocalTimeListener() {
                @Override
                public void done(final boolean isTimeValid , final String timeZoneString , final String dateTimeString) {
                    if(!isTimeValid){
                        // An invalid clock shows a prompt listing the reported time zone and
                        // date-time, and neither done nor error is called on this path.
                        FrameApp.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                alertDialog = DialogUtil.getDialog(context)
                                        .setCancelable(false)
                                        .setTitle(context.getString(R.string.frame_prompt_dialog_system_setting_date_time_not_valid_title))
                                        .setPositiveButton(context.getString(R.string.frame_prompt_dialog_system_setting_date_time_not_valid_confirm), new OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which){
                                                dialog.dismiss();
                                                IntentUtil.goDateSettings(FrameUtil.context);
                                            }
                                        })
                                        .setMessage(timeZoneString + "\n" + dateTimeString)
                                        .create();
                                alertDialog.show();
                            }
                        });
                    }else{
                        // If a download dialog is already open, no version check is started and no
                        // callback is sent, so a second checkNetwork during a download has no
                        // effect.
                        if(downloadDialog == null){
                            // 检测是否有最新版本的客户端
                            if(FrameUtil.isCheckVersion){
                                // mContext and callback are the values this call stored in the
                                // static fields, so this matches passing the fields.
                                checkNewVersion(mContext , callback);
                            }else{
								// The null check before posting avoids queuing a runnable; the
								// second check inside covers destroy running before the runnable
								// executes.
								if(FrameUtil.callback != null){
					        		FrameApp.getMainHandler().post(new Runnable() {
					        			@Override
					        			public void run() {
					        				if(FrameUtil.callback != null){
					        					FrameUtil.callback.done(true);
					        				}
					        			}
					        		});
								}
                            }
                        }
                    }
                }

                @Override
                public void onGetInternetTimeException(final Exception e) {
				    // A failure to get network time is reported as error code 16 with the
				    // exception's message.
				    if(FrameUtil.callback != null){
				        FrameApp.getMainHandler().post(new Runnable() {
				            @Override
				            public void run() {
				                if(FrameUtil.callback != null){
				                    FrameUtil.callback.error(FrameUtil.FRAME_UTIL_ERROR_CODE_GET_INTERNET_TIME, e.getMessage());
				                }
				            }
				        });
				    }
                }
            });
        }
    }

	/**
	 * A null apkFile means no record was chosen, so no dialog is shown and no callback is sent.
	 */
	private static void showConfirmPromptDialog(final FrameApkFile apkFile){
		if(apkFile == null){
			return ;
		}
		int apkSize = apkFile.getApkSize() ;
		// The size line divides apkSize by 1024 before formatting; for example, an apkSize of
		// 20480 gives 20.0 before NumberUtil.formatDouble is applied.
		alertDialog = DialogUtil.getDialog(context)
			.setTitle(context.getString(R.string.client_title_dialog_download_new_version_hint))
			.setMessage(
				context.getString(R.string.client_title_dialog_download_new_version_name) + "\t\t" + apkFile.getVersionName() + "\n" +
				context.getString(R.string.client_title_dialog_download_new_version_size) + "\t\t" + NumberUtil.formatDouble(apkSize / 1024.00) + " mb" + "\n" +
				context.getString(R.string.client_title_dialog_download_new_version_description) + "\n" + apkFile.getApkUpdateDescription())
			.setCancelable(false)
			.setPositiveButton(R.string.resource_public_upgrade_now, new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Wi-Fi downloads start at once; on mobile data a second dialog asks for
					// confirmation first.
					if (NetworkUtil.isWifiConnected(context)) {
						startDownloadNewVersion(apkFile.getApkFile());
					}else if (NetworkUtil.isMobileConnected(context)) {
						alertDialog = DialogUtil.getDialog(context)
							.setTitle(context.getString(R.string.client_title_dialog_download_new_version_is_mobile_connected))
							.setCancelable(false)
							.setMessage(
								context.getString(R.string.client_content_dialog_download_new_version_is_mobile_connected))
							.setPositiveButton(R.string.resource_public_upgrade_now, new OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									startDownloadNewVersion(apkFile.getApkFile());
								}
							})
							.setNegativeButton(R.string.resource_prompt_dialog_network_is_no_connected_wifi_confirm, new OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									IntentUtil.goWiFiSettings(context);
									// The confirm dialog is shown again right after opening Wi-Fi
									// settings so the user can still choose to upgrade or cancel
									// after returning.
									showConfirmPromptDialog(apkFile);
								}
							})
							.create();
						alertDialog.show();
                    } else {
                        // 无网络连接：重新显示确认框并提示连接网络
                        showConfirmPromptDialog(apkFile);
                        // With no connection the confirm dialog is reopened and a toast tells the
                        // user to connect, so the dialog can be retried until it is cancelled.
                        Toast.makeText(context, context.getString(R.string.resource_prompt_dialog_network_is_no_connected_connect), Toast.LENGTH_SHORT).show();
                    }
                }
            })
			.setNegativeButton(R.string.resource_public_cancel, new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which){
					dialog.dismiss();
					// Cancel is the only path that reports done(false), which tells the caller the
					// user declined the update.
					if(FrameUtil.callback != null){
						FrameApp.getMainHandler().post(new Runnable() {
							@Override
							public void run() {
								if(FrameUtil.callback != null){
									FrameUtil.callback.done(false);
								}
							}
						});
					}
				}
			})
			.create() ;
		alertDialog.show();
	}
	
	/**
	 * 检测是否有最新的客户端
	 */
	public static void checkNewVersion(Context context , final OnFrameCallback callback){
		// Overwrites the shared context and callback, so a direct call here replaces whatever
		// checkNetwork stored.
		FrameUtil.context    = context ;
		FrameUtil.callback   = callback ;
		FrameBaasHelperVersion.baasQueryApk(new FindListener<FrameApkFile>() {
            @Override
            public void done(List<FrameApkFile> object, BmobException e) {
                if(e == null){
					FrameApkFile apkFile = null ;
					int versionCode = -1 ;
					// An empty result keeps versionCode at -1, which can never exceed the
					// installed version, so the else branch reports done(true).
					if(object.size() == 0){
						versionCode = -1 ;
					}else if(object.size() == 1){
						apkFile     = object.get(0) ;
						versionCode = apkFile.getVersionCode() ;
					}else{
						// Sorts ascending by version code, so the last element is the newest; for
						// example, codes 3, 7 and 5 become 3, 5, 7 and version 7 is picked.
						Collections.sort(object, new Comparator<FrameApkFile>() {
						    @Override
                            public int compare(FrameApkFile object1, FrameApkFile object2) {
						       int result = 0 ;
						       if(object1.getVersionCode().intValue() > object2.getVersionCode().intValue()){
						           result = 1 ;
                               }else if(object1.getVersionCode().intValue() < object2.getVersionCode().intValue()){
						           result = -1 ;
                               }
						       return result ;
                            }
                        });
						apkFile     = object.get(object.size() - 1) ;
						versionCode = apkFile.getVersionCode() ;
					}
					// Only a strictly higher version code than the installed app triggers the
					// upgrade prompt; an equal code counts as up to date.
					if(versionCode > VersionUpdateUtil.getVersionCode(FrameUtil.context)){
						showConfirmPromptDialog(apkFile);
					}else{
						if(FrameUtil.callback != null){
							FrameApp.getMainHandler().post(new Runnable() {
								@Override
								public void run() {
									if(FrameUtil.callback != null){
										FrameUtil.callback.done(true);
									}
								}
							});
						}
					}
                }else{
                	// A failed query is reported as error code 15 with the query's exception
                	// message.
                	if(FrameUtil.callback != null){
						FrameApp.getMainHandler().post(new Runnable() {
							@Override
							public void run() {
								if(FrameUtil.callback != null){
									FrameUtil.callback.error(FrameUtil.FRAME_UTIL_ERROR_CODE_CHECK_NEW_VERSION , e.getMessage());
								}
							}
						});
                	}
                }
            }
        });
	}
	
	/**
	 * 开始下载最新的APK文件
	 */
	private static void startDownloadNewVersion(final BmobFile apkFile){
		// Shows the progress dialog before the download starts, and that call also dismisses the
		// confirm dialog still held in alertDialog.
		showDownloadApkProgressDialog();
		// The APK is always saved under the same name, newVersion.apk, in the client APK folder.
		FrameBaasHelperVersion.downloadApk(new File(FileUtil.getClientApkFileDir() , "newVersion.apk") , apkFile , new DownloadFileListener() {
            @Override
            public void done(String s, BmobException e) {
                if(e == null){
                    LogUtil.w(FrameUtil.class , "success:" + s);
					dismissDownloadApkProgressDialog();
                    // All activities are finished before the installer is launched with the
                    // downloaded file path, using the application instance instead of the stored
                    // context.
                    ActivityUtil.finishAllActivity();
                    IntentUtil.installApk(FrameApp.getInstance() , s);
                }else{
                	String errMsg = e.getMessage() ;
                    LogUtil.err(FrameUtil.class , "error:" + errMsg);
                    // Unlike the other error paths, this callback is called directly in the
                    // download listener rather than posted through the main handler.
                    dismissDownloadApkProgressDialog();
                    if(FrameUtil.callback != null){
                        FrameUtil.callback.error(FrameUtil.FRAME_UTIL_ERROR_CODE_DOWNLOAD_NEW_VERSION , errMsg);
                    }
                }
            }

            @Override
            public void onProgress(Integer progress, long downloadSize) {
				// Every progress report is forwarded to updateProgress, which posts the view
				// update to the main handler.
				updateProgress(progress);
            }
        });
	}
	
	private static void showDownloadApkProgressDialog(){
		// Returns without a dialog after destroy, while the download started by the caller still
		// goes ahead.
		if(context == null){
			return ;
		}
		if(alertDialog != null){
    		alertDialog.dismiss();
    		alertDialog = null ;
    	}
		// The check keeps a second dialog from being created while one exists; downloadDialog is
		// only set once the posted runnable has run.
		if(downloadDialog == null){
			// 在主线程中创建并显示下载进度弹窗
			FrameApp.getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_download_apk , null);
					downloadProgressBar = (SeekBar)contentView.findViewById(R.id.download_apk_progress_bar);
					// Returning true consumes every touch, so the user cannot drag the seek bar
					// and only download progress moves it.
					downloadProgressBar.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v , MotionEvent event) {
							return true;
						}
					});
					downloadProgressText = (TextView)contentView.findViewById(R.id.download_apk_progress_text);
					downloadDialog = DialogUtil.getDialog(context)
							.setView(contentView)
							.setCancelable(false)
							.create();
					downloadDialog.show();
				}
			});
		}
	}
	
	private static void updateProgress(final Integer progress){
        if(context == null){
            return ;
        }
		// Both views are null-checked because the dialog is created asynchronously and destroy
		// clears them.
		FrameApp.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				if(downloadProgressBar != null){
					downloadProgressBar.setProgress(progress);
				}
				if(downloadProgressText != null){
					// Shows the progress number with a percent sign, for example 42 becomes "42%".
					downloadProgressText.setText(String.valueOf(String.valueOf(progress) + "%"));
				}
			}
		});
	}
	
	private static void dismissDownloadApkProgressDialog(){
        // Dismissal is posted to the main handler, so downloadDialog stays non-null until that
        // runnable runs.
        FrameApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if(downloadDialog != null){
                    downloadDialog.dismiss();
                    downloadDialog = null ;
                }
            }
        });
	}
	
	/**
	 * Clearing callback and context first makes any runnables already queued skip their callback
	 * calls and keeps the progress methods from doing UI work.
	 */
	public static void destroy(){
		callback = null ;
		context  = null ;
		if(alertDialog != null){
    		alertDialog.dismiss();
    		alertDialog = null ;
    	}
		downloadProgressBar = null ;
		downloadProgressText = null ;
		// Runs last, after the progress views are cleared, and dismisses the download dialog on
		// the main handler if one is showing.
		dismissDownloadApkProgressDialog();
	}
}
