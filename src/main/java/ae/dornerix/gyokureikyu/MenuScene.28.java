package ae.dornerix.gyokureikyu;

import android.content.DialogInterface;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.ui.dialog.StringInputDialogBuilder;
import org.andengine.util.call.Callback;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class MenuScene extends KeyListenScene implements IOnSceneTouchListener, ButtonSprite.OnClickListener {


	private String nowDay;

	private boolean userNameChangeConfirmFlg = false;
	private boolean unitNameChangeConfirmFlg = false;
	private boolean partyNameChangeConfirmFlg = false;

	private void showAds2() {
		logD("MenuScene_showAds2");
	}
	private void hideAds2() {
		logD("MenuScene_hideAds2");
	}

	private boolean menuDailyLoginFlg = false;
	private void showAds3() {
		logD("MenuScene_showAds3");
		getBaseActivity().visibleNativeViewFromId(R.id.adLayout3);
	}
	private void hideAds3() {
		logD("MenuScene_hideAds3");
		getBaseActivity().goneNativeViewFromId(R.id.adLayout3);
	}

	/**
	 * Sets the daily login flag and shows the third ad before the request starts, so both happen
	 * even when the date check later fails.
	 */
	private void timeStampCheck() {
		menuDailyLoginFlg = true;
		showAds3();
		logD("MenuScene_timeStampCheck");
	    
	    try{
	    	// The blocking HTTP call runs on the engine's update thread rather than the UI thread.
	    	getBaseActivity().runOnUpdateThread(new Runnable() {
		        @Override
		        public void run() {
			    	URI uri = null;
			    	try {
						uri = new URI("http://www.game-server.example/com/day.html");
					} catch (URISyntaxException e1) {
						e1.printStackTrace();
					}

			    	List<NameValuePair> params = new ArrayList<NameValuePair>();
			    	params.add(new BasicNameValuePair("action", "timeStampCheck"));

			    	logD("MenuScene_timeStampCheck_HttpPost");
			    	HttpPost post = new HttpPost(uri);
					try {
						post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					logD("MenuScene_timeStampCheck_httpClient");
			    	HttpClient httpClient = new DefaultHttpClient();
					try {
						httpClient.execute(post, new ResponseHandler<String>() {
							public String handleResponse(HttpResponse response) throws IOException {
								switch (response.getStatusLine().getStatusCode()) {
						        case HttpStatus.SC_OK :
									logD("MenuScene_timeStampCheck_HttpStatus.SC_OK");
						        	String s = EntityUtils.toString(response.getEntity(), "UTF-8");
									// Only a body of exactly 10 characters counts as the current
									// day. Any other 200 response is ignored without showing an
									// error box.
									if(s.length() == 10) {
										nowDay = String.valueOf(s);
										questTimerCheck();
										menuDailyLoginExe();
									}
						        	break;
						        case HttpStatus.SC_NOT_FOUND:
						        	logD("SC_NOT_FOUND");
								    confirmBoxOpen(""
								    		+ "\nエラーが発生したため"
								    		+ "\n現在日時を確認できませんでした。"
								    		+ "\n\nお手数ですが、"
								    		+ "\n少し時間を空けてから"
								    		+ "\n再度操作をお願いします。"
								    		, 99999996, 0, false);
								    buttonNgOpen("button/clear.png", "button/clear.png", 0, 0, 99999997);
						            break;
						        default:
								    confirmBoxOpen(""
								    		+ "\n通信に失敗したため"
								    		+ "\n現在日時を確認できませんでした。"
								    		+ "\n\nお手数ですが、"
								    		+ "\n通信が良好な状態で"
								    		+ "\n再度操作をお願いします。"
								    		, 99999996, 0, false);
								    buttonNgOpen("button/clear.png", "button/clear.png", 0, 0, 99999997);
						            break;
						        }
						        return null;
							}
						});
					} catch (IOException e) {
					    confirmBoxOpen(""
					    		+ "\nエラーが発生したため"
					    		+ "\n現在日時を確認できませんでした。"
					    		+ "\n\nお手数ですが、"
					    		+ "\n少し時間を空けてから"
					    		+ "\n再度操作をお願いします。"
					    		, 99999996, 0, false);
					    buttonNgOpen("button/clear.png", "button/clear.png", 0, 0, 99999997);
						e.printStackTrace();
					} finally {
						// Runs after both success and IOException, so the connections of this
						// per-call client are always released.
						httpClient.getConnectionManager().shutdown();
					}
		        }
		    });
	    }catch(Exception e){
	    	logD("Error:"+e.toString());
	    }
	}

	private void userNameInputDialogBuilder(){
		// Android dialogs must be built and shown on the UI thread.
		getBaseActivity().runOnUiThread(new Runnable(){
			public void run(){
				StringInputDialogBuilder builder = new StringInputDialogBuilder(
						getBaseActivity(),
						R.string.user_regist_title,
						R.string.user_regist_detail,
						R.string.user_regist_error,
						R.drawable.ic_launcher,
						new Callback<String>() {
							@Override
							public void onCallback(String pCallbackValue) {
								// Empty input is not sent back here as it is for unit and party
								// names. newNameCheck turns it into a full-width space.
								newName = pCallbackValue;
								newNameCheck();
								// Each rename sets its own flag because all three use the same
								// confirmation box ids (1000, 1001).
								userNameChangeConfirmFlg = true;
								confirmBoxOpen("\n\nユーザー名を"
										+ "\n「" + newName + "」に変更します。"
										+ "\n\nよろしいですか？"
										, 1000, 1001, true);
							}
						},
						new DialogInterface.OnCancelListener() {
						    @Override
						    public void onCancel(DialogInterface dialog) {
							    menuConfigOpen();
						    }
						});
				builder.create().show();
			}
		});
	}

	private void unitNameInputDialogBuilder(){
		getBaseActivity().runOnUiThread(new Runnable(){
			public void run(){
				StringInputDialogBuilder builder = new StringInputDialogBuilder(
						getBaseActivity(),
						R.string.user_regist_title,
						R.string.unit_regist_detail,
						R.string.user_regist_error,
						R.drawable.ic_launcher,
						new Callback<String>() {
							@Override
							public void onCallback(String pCallbackValue) {
								newName = pCallbackValue;
								// An empty name returns to the unit detail screen, the same as
								// cancelling.
								if(newName.length()<=0){
									menuUnitDetailOpen();
								}else{
									unitNameChangeConfirmFlg = true;
									newNameCheck();
									confirmBoxOpen("\n\nユニット名を"
											+ "\n「" + newName + "」に変更します。"
											+ "\n\nよろしいですか？"
											, 1000, 1001, true);
								}
							}
						},
						new DialogInterface.OnCancelListener() {
						    @Override
						    public void onCancel(DialogInterface dialog) {
						    	menuUnitDetailOpen();
						    }
						});
				builder.create().show();
			}
		});
	}

	private void partyNameInputDialogBuilder(){
		getBaseActivity().runOnUiThread(new Runnable(){
			public void run(){
				StringInputDialogBuilder builder = new StringInputDialogBuilder(
						getBaseActivity(),
						R.string.user_regist_title,
						R.string.party_regist_detail,
						R.string.user_regist_error,
						R.drawable.ic_launcher,
						new Callback<String>() {
							@Override
							public void onCallback(String pCallbackValue) {
								newName = pCallbackValue;
								// An empty name returns to the party screen, the same as
								// cancelling.
								if(newName.length()<=0){
									menuPartyOpen(true);
								}else{
									newNameCheck();
									partyNameChangeConfirmFlg = true;
									confirmBoxOpen("\n\nパーティー名を"
											+ "\n「" + newName + "」に変更します。"
											+ "\n\nよろしいですか？"
											, 1000, 1001, true);
								}
							}
						},
						new DialogInterface.OnCancelListener() {
						    @Override
						    public void onCancel(DialogInterface dialog) {
						    	menuPartyOpen(true);
						    }
						});
				builder.create().show();
			}
		});
	}

	private String newName;
	/**
	 * Trims to at most 8 characters first, then removes or swaps symbols, so the result can end up
	 * shorter than 8. Empty input becomes one full-width space. replaceAll takes a regex, so "$",
	 * "{" and "}" must be escaped. Example: "a_b:c#d@e" (9 chars) is cut to "a_b:c#d@" and becomes
	 * "a＿b：c＃d＠".
	 */
	private void newNameCheck(){
		if(8<newName.length()){
			newName = newName.substring(0,8);
		}
		if(newName.length()<=0){
			newName = "　";
		}
		newName = newName.replaceAll("\n", "");
		newName = newName.replaceAll("\"", "");
		newName = newName.replaceAll("_", "＿");
		newName = newName.replaceAll(":", "：");
		newName = newName.replaceAll("'", "");
		newName = newName.replaceAll("#", "＃");
		newName = newName.replaceAll("\\$", "");
		newName = newName.replaceAll("@", "＠");
		newName = newName.replaceAll("\\{", "");
		newName = newName.replaceAll("\\}", "");
	}

	/**
	 * Ignores its argument and always returns the same clause.
	 */
	private String getScoutUnitSqlWhere(int i) {
		return "m.unit_id<>0";
	}

	@Override
	public boolean onSceneTouchEvent(Scene scene, TouchEvent event) {
		// Consumes every touch on the scene.
		return true;
	}

	/**
	 * Returns the same placeholder text for every unit and rank.
	 */
	private String getUnitProfile(int sUnitId, int sUnitRank) {
		return "[プロフィール未作成]";
	}

	private void questTimerCheck() {
	}

	private void menuEquipRemoveConfirmOpen(){
	}

	private void menuUnitEquipRemoveExe(){
	}

	private void menuUnitProfileClose(){
	}

	private void menuUnitProfileOpen(){
	}

}
