/*
 * Shows a grid of other apps fetched as a JSON array from a remote table and opens a tapped app's
 * store page. onCreate checks connectivity first and, with no network, only shows a message. If
 * the static arrListMore already holds entries it builds the adapter at once; otherwise it resets
 * the list and runs AsyntaskLoadData, whose background step calls getDataService to fill the list
 * and whose post-execute step builds the same adapter and click handler on the UI thread. Because
 * the list is static, a loaded result is reused by later instances of the activity.
 */
package com.calderia.mydata;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.syderen.smartcode.dmlauncher.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainMoreApps extends Activity {
	Context context = this;
	protected AdapterMoreapp adapter;
	protected TextView tv_check_load;
	/**
	 * Shared by all instances: filled by getDataService on the worker thread and read by the
	 * adapter afterwards; onCreate starts a new load only when it is null or empty.
	 */
	public static ArrayList<ObjectMore> arrListMore;
	protected Activity activity = this;
	protected GridView listView;
	private AsyntaskLoadData loadTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_moreapp);
		tv_check_load = (TextView) findViewById(R.id.load_app);
		if (!NetworkAPI.checkInternet(context)) {
			Toast.makeText(context, getString(R.string.no_network_load), Toast.LENGTH_SHORT).show();
			tv_check_load.setText(getString(R.string.no_network_load));
		} else {
			// load data / show GridView
			listView = (GridView) findViewById(R.id.list_app);
			if (arrListMore != null && arrListMore.size() > 0) {
				tv_check_load.setVisibility(View.GONE);
				adapter = new AdapterMoreapp(activity, R.layout.item_moreapp, arrListMore);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						try {
							// Tries the store app first through the market scheme, using the
							// entry's url as the package id; if no activity handles that, the
							// catch opens the store's web page for the same id.
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + arrListMore.get(position).getUrl())));
						} catch (ActivityNotFoundException anfe) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
									+ arrListMore.get(position).getUrl())));
						}
					}
				});
			} else {
				// Reset before the task starts, because getDataService appends to this list and
				// onPostExecute decides by its size.
				arrListMore = new ArrayList<ObjectMore>();
				loadTask = new AsyntaskLoadData();
				loadTask.execute();
			}
		}
	}

	/**
	 * Runs on the worker thread: posts to the table endpoint, reads the whole body as UTF-8 into
	 * one string, parses it as a JSON array and appends an ObjectMore for each accepted element to
	 * arrListMore. It returns an empty string on every path that does not throw; callers read the
	 * list, not this value.
	 */
	public String getDataService() throws ClientProtocolException, IOException {
		String linkListApp = "http://appserver.example/datasever2/jsontable.php?table=tblistapp";
		// Create a new HttpClient and Post Header
		HttpClient client = new DefaultHttpClient();
		HttpPost postLink = new HttpPost(linkListApp);
		HttpResponse httpResponse = client.execute(postLink);
		// Any status other than 200 skips parsing and leaves the list empty, so the activity shows
		// its empty-result message.
		if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			InputStream content = httpResponse.getEntity().getContent();
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(content, "UTF-8"), 8);
			StringBuilder spBuilder = new StringBuilder();
			String line = null;
			while ((line = bufferedReader.readLine()) != null) {
				// Lines are re-joined with newlines so the parser gets the body text unchanged
				// apart from line endings.
				spBuilder.append(line + "\n");
			}
			bufferedReader.close();
			String result = spBuilder.toString();
			try {
				JSONArray jsonArrayAllApp = new JSONArray(result);
				for (int i = 0; i < jsonArrayAllApp.length(); i++) {
					JSONObject objItem = jsonArrayAllApp.getJSONObject(i);
					// getString throws JSONException when a key is absent, which ends the loop;
					// elements already added stay in the list.
					String name = objItem.getString("nameapp");
					String decription = objItem.getString("decription");
					String logoapp = objItem.getString("logoapp");
					String download = objItem.getString("download");
					String other = objItem.getString("other");
					String url = objItem.getString("url");

					ObjectMore more = new ObjectMore();
					more.setDecreption(decription);
					more.setLogo(logoapp);
					more.setName(name);
					more.setUrl(url);
					// The download field is stored through setUser.
					more.setUser(download);
					
					// Only elements whose other field is "3" or "0" are kept; an element with
					// other "1" is parsed and then dropped.
					if (other.equalsIgnoreCase("3")||other.equalsIgnoreCase("0")) {
						arrListMore.add(more);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Reached after both the 200 and non-200 paths to release the client's connections, but
		// not when execute or reading throws.
		client.getConnectionManager().shutdown();
		return "";
	}

	/**
	 * Loads the list off the UI thread behind a cancelable progress dialog, then either builds the
	 * grid or shows an empty-result message.
	 */
	class AsyntaskLoadData extends AsyncTask<Void, Void, String> {
		private ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(MainMoreApps.this);
			pDialog.setTitle(getString(R.string.str_loading));
			pDialog.setMessage(getString(R.string.str_loading_mss));
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			String str = null;
			try {
				// Any exception, including a network failure, is printed and gives null;
				// onPostExecute ignores the result and checks the list instead.
				str = getDataService();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return str;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			try {
				// An empty list here means a failed request, a parse error before any match, or no
				// element passing the other filter.
				if (arrListMore.size() == 0) {
					tv_check_load.setText("No more application on this time, please try again!");
				} else {
					tv_check_load.setVisibility(View.GONE);
					adapter = new AdapterMoreapp(activity, R.layout.item_moreapp, arrListMore);
					// listView was set in onCreate's network branch, the only path that starts
					// this task.
					listView.setAdapter(adapter);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							try {
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + arrListMore.get(position).getUrl())));
							} catch (ActivityNotFoundException anfe) {
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
										+ arrListMore.get(position).getUrl())));
							}
						}
					});
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// A load still running would otherwise dismiss its dialog after the window has gone.
		if (loadTask != null) {
			loadTask.pDialog.dismiss();
		}
		if (!isFinishing()) {
 			finish();
		}
		super.onDestroy();
	}
}
