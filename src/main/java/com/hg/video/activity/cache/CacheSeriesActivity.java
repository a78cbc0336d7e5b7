/*
 * Shows a series' episodes for caching as a grid split into pages of 24, with a row of focusable
 * range labels above it that act as page tabs. Episode ids and shared metadata arrive in the
 * launching Intent: initData reads them, and updateUI builds the labels and one DownLoadBean per
 * episode, taking state and contentID from DownLoadDB. Focusing a label swaps a sublist of
 * downLoadBeans into the adapter. Clicking an episode or confirming "cache all" marks beans and
 * hands them to the bound VideoLoadService, which reports back through updateState, while
 * cacheingNum feeds the count on the download-manager button.
 */
package com.hg.video.activity.cache;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hg.library.widget.HiToast;
import com.hg.video.R;
import com.hg.video.VideoLoadService;
import com.hg.video.database.DownLoadBean;
import com.hg.video.database.DownLoadDB;
import com.mirono.epg.corelib.model.movie.Detail;

import java.util.ArrayList;
import java.util.List;

/**
 * 电视剧集数页面
 * 
 */
public class CacheSeriesActivity extends Activity implements VideoLoadService.LoadServiceFace {

	private Dialog cacheAllDialog;
	private LinearLayout cache_series_ll;
	private GridView cache_series_gv;
	private Button cache_series_all_btn;
	private Button cache_series_download_manager_btn;

	private MyAdapter adapter;
	/**
	 * Page size that the paging math in updateUI, updateState and the focus listener all depends
	 * on.
	 */
	private final int NUM_PER_PAGE = 24;// 每⻚页个数
	/**
	 * Index of the page the grid currently shows; it starts at -1 so that the first label to gain
	 * focus always loads a page.
	 */
	private int tmpNum = -1;
	/**
	 * Page count, the episode count divided by NUM_PER_PAGE and rounded up, set in updateUI.
	 */
	private int num;// 总页数

	private String name;
	private String actor;
	private String price;
	private String imageURL;
	private String introduction;
	private String mType;
	private String age;
	private String duration;
	private String area;
	private String mid;

	private Detail detail; // 当前电影详情

	private List<String> stringList; // 当前电影有的集数
	/**
	 * Position within the current page last selected in the grid; it is restored when moving down
	 * from the labels and reset to 0 on a page change.
	 */
	private int selectedPos = 0;

	private VideoLoadService videoLoadService;// 下载服务

	/**
	 * Number shown in parentheses on the download button. It is seeded from the database, raised
	 * locally for each new request and recomputed on return from the download manager.
	 */
	private int cacheingNum = 0; // 正在下载数

	/**
	 * One bean per episode, in stringList order; the adapter shows sublist views of this list, so
	 * a state written through either one is seen by both.
	 */
	private List<DownLoadBean> downLoadBeans;

	/**
	 * While true, the first label to gain focus hands focus straight on to the grid.
	 */
	private boolean isFirstTime = true; // 是否为第⼀一次进入页⾯面

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cache_series);
		// init runs first because updateUI adds labels into the layout it looks up; initData must
		// also precede updateUI because it supplies stringList and the metadata.
		init();
		initData();
		updateUI();
		// videoLoadService stays null until onServiceConnected runs.
		bindService(new Intent(this, VideoLoadService.class),
				loadServiceConnection, BIND_AUTO_CREATE);
	}

	private void init() {
		adapter = new MyAdapter();
		cache_series_ll = (LinearLayout) findViewById(R.id.cache_series_ll);
		cache_series_gv = (GridView) findViewById(R.id.cache_series_gv);
		cache_series_gv.setAdapter(adapter);
		cache_series_all_btn = (Button) findViewById(R.id.cache_series_all_btn);
		cache_series_download_manager_btn = (Button) findViewById(R.id.cache_series_download_manager_btn);
		cache_series_all_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCacheAllDialog();
			}
		});
		cache_series_download_manager_btn
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent dowintent = new Intent(CacheSeriesActivity.this,
								CacheActivity.class);
						// The result is handled in onActivityResult, which recounts pending
						// downloads from the database.
						dowintent.putExtra("mode", 2);
						startActivityForResult(
								dowintent, 0);
					}
				});
		cache_series_gv
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,View view, int position, long id) {
						selectedPos = position;
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		cache_series_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is relative to the current page because the adapter holds only that
				// page's sublist.
				DownLoadBean bean = adapter.getItem(position);
				// Only beans in state -1, 5 or 7, which getView draws with no icon or the error
				// icon, can be queued; state 2 is drawn with the downloading icon.
				if (bean.state == -1
						|| bean.state == 5
						|| bean.state == 7) {
					if (bean.state != 7) {
						cacheingNum += 1; // 并不是因为之前为下载出错⸽才+1
					}
					bean.state = 2;
					adapter.notifyDataSetChanged();
					cache_series_download_manager_btn
							.setText(getString(R.string.download) + "("
									+ cacheingNum + ")");
					videoLoadService.addDownLoading(bean);

				} else if (bean.state != 9){
							HiToast.showMessage(CacheSeriesActivity.this,
									getString(R.string.this_video_iscaching),
									Toast.LENGTH_SHORT);

				}
			}
		});
		try {
			// A database failure is swallowed, leaving the count at 0 and the button with its
			// plain text.
			List<DownLoadBean> lists = DownLoadDB.getinstance(this).findNotDownLoad();
			if (lists != null && lists.size() > 0) {
				cacheingNum = lists.size();
			}
		} catch (Exception e) {
		}
		if (cacheingNum > 0) {
			cache_series_download_manager_btn
					.setText(getString(R.string.download) + "(" + cacheingNum
							+ ")");
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		mid = getIntent().getStringExtra("mid");
		// This may be null; updateUI replaces null with an empty list.
		stringList = (List<String>) getIntent().getStringArrayListExtra("list");
		String detailURL = getIntent().getStringExtra("detailURL");
		detail = new Detail();
		detail.setContentUrl(detailURL);
		name = getIntent().getStringExtra("name");
		imageURL = getIntent().getStringExtra("imageURL");
		mType = getIntent().getStringExtra("mType");
		age = getIntent().getStringExtra("age");
		duration = getIntent().getStringExtra("duration");
		area = getIntent().getStringExtra("area");
		actor = getIntent().getStringExtra("actor");
		price = getIntent().getStringExtra("price");
		introduction = getIntent().getStringExtra("introduction");

		downLoadBeans = new ArrayList<DownLoadBean>();
	}

	/**
	 * 初始化UI
	 */
	private void updateUI() {
		if (stringList == null) {
			stringList = new ArrayList<String>();
		}
		// Example: 50 episodes give 50 / 24 = 2 with remainder 2, so num becomes 3.
		num = stringList.size() / NUM_PER_PAGE;
		if (stringList.size() % NUM_PER_PAGE != 0) {
			num += 1;
		}

		for (int i = 0; i < num; i++) {
			TextView textView = new TextView(this);
			textView.setWidth(132);
			textView.setHeight(50);
			// The integer sum is computed before string concatenation, so page 1 reads "25~48";
			// with 50 episodes the last label becomes "49~50".
			String str = i * NUM_PER_PAGE + 1 + "~"
					+ (i + 1) * NUM_PER_PAGE;
			if (i == num - 1) {
				str = i * NUM_PER_PAGE + 1 + "~" + stringList.size();
				textView.setNextFocusRightId(-1);
			}
			textView.setText(str);
			textView.setTextColor(Color.WHITE);
			textView.setTextSize(28);
			textView.setGravity(Gravity.CENTER);
			textView.setFocusable(true);
			textView.setFocusableInTouchMode(true);
			textView.setOnFocusChangeListener(mFocusChangeListener);
			// The tag holds the page index that the focus listener reads.
			textView.setTag(i);
			cache_series_ll.addView(textView);
		}

		for (int i = 0; i < stringList.size(); i++) {
			DownLoadBean downLoadBean = new DownLoadBean();
			downLoadBean.movieID = mid;
			downLoadBean.sid = stringList.get(i);
			downLoadBean.name = name;
			downLoadBean.actor = actor;
			downLoadBean.imageURL = imageURL;
			downLoadBean.mType = mType;
			downLoadBean.age = age;
			downLoadBean.duration = duration;
			downLoadBean.area = area;
			downLoadBean.price = price;
			downLoadBean.introduction = introduction;
			try {
				// This merges the stored state. When no row is found, or the lookup throws, the
				// bean keeps the state a new DownLoadBean starts with.
				DownLoadBean tmp = DownLoadDB.getinstance(CacheSeriesActivity.this).find(mid, downLoadBean.sid);
				if (tmp != null) {
					if (tmp.contentID != null && !tmp.contentID.isEmpty()) {
						downLoadBean.contentID = tmp.contentID;
					}
					downLoadBean.state = tmp.state;
				}
			} catch (Exception e) {
			}

			downLoadBeans.add(downLoadBean);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Up from the grid returns to the current page's label, and Down from the labels repaints
		// that label as unselected and restores the last grid position.
		if (cache_series_gv.hasFocus() && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			cache_series_ll.getChildAt(tmpNum).requestFocus();
		} else if (cache_series_ll.hasFocus()
				&& keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			cache_series_ll.getChildAt(tmpNum).setBackgroundResource(
					R.drawable.cache_series_title_unselected_bg);
			cache_series_gv.setSelection(selectedPos);
			cache_series_gv.requestFocus();
		} else if (cache_series_ll.hasFocus()
				&& keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			// Right on the last label is consumed, so focus stays in the label row.
			if (tmpNum == cache_series_ll.getChildCount() - 1) { // 已经是最后⼀一个关健键了
			} else {
				return super.onKeyDown(keyCode, event);
			}
		} else if (cache_series_download_manager_btn.hasFocus()
				|| cache_series_all_btn.hasFocus()) {
			// Up from either button moves focus to the grid.
			if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				cache_series_gv.requestFocus();
			} else {
				return super.onKeyDown(keyCode, event);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		// Every branch that reaches here has handled the key, so it is consumed.
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The listener is detached before unbinding; the service may never have connected, hence
		// the null check.
		if (videoLoadService != null) {
			videoLoadService.removeInterface(this);
		}
		unbindService(loadServiceConnection);
	}

	@Override
	public void needUpdateDownload() {
	}

	@Override
	public void updateState(String contentID, int state) {
		// Only states 9, 7 and 5 are handled; all other states and all progress reports are
		// ignored.
		if (state == 9
				|| state == 7
				|| state == 5) {
			int pos = -1;
			try {
				for (int i = 0; i < downLoadBeans.size(); i++) {
					// contentID is matched against movieID and sid joined as strings, for example
					// "100" + "3" gives "1003".
					if (contentID.equals(downLoadBeans.get(i).movieID
							+ downLoadBeans.get(i).sid)) {
						pos = i;
						break;
					}
				}
				if (pos == -1) {
					return;
				}
				// The bean is updated even when it is off-screen, so a later getView draws it
				// correctly.
				downLoadBeans.get(pos).state = state;
				int visiblePosition = cache_series_gv.getFirstVisiblePosition();
				// This converts the overall index to a grid child index by subtracting the page
				// start and the first visible position: pos 30 on page 1 with first visible 0
				// gives 30 - 24 - 0 = 6. Beans on other pages fall out of range and return early.
				int index = pos - tmpNum * NUM_PER_PAGE - visiblePosition;
				if (index < 0 || index >= cache_series_gv.getChildCount()) {
					return;
				}
				ImageView imageView = (ImageView) cache_series_gv.getChildAt(index).findViewById(R.id.adapter_cache_series_item_iv);
				if (state == 9) {
					imageView.setVisibility(View.VISIBLE);
					imageView.setImageResource(R.drawable.cache_series_item_downloaded_icon);
				} else if (state == 7) {
					imageView.setVisibility(View.VISIBLE);
					imageView.setImageResource(R.drawable.cache_series_item_download_error_icon);
				} else if (state == 5) {
					imageView.setVisibility(View.GONE);
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void updateService(String contentID, int state, int progress) {
	}

	/**
	 * Adapter over one page's sublist of downLoadBeans; it starts empty until a label gains focus.
	 */
	private class MyAdapter extends BaseAdapter {
		private List<DownLoadBean> strings = new ArrayList<DownLoadBean>();

		/**
		 * 设置List集合
		 */
		public void setList(List<DownLoadBean> list) {
			// Null becomes an empty list; otherwise the given list is kept by reference.
			strings = null == list ? new ArrayList<DownLoadBean>() : list;
		}

		/**
		 * 获取List集合
		 */
		public List<DownLoadBean> getList() {
			return strings;
		}

		@Override
		public int getCount() {
			return strings.size();
		}

		@Override
		public DownLoadBean getItem(int position) {
			return strings.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			View view;
			// A new row is inflated on every call; convertView is not reused.
			view = LayoutInflater.from(CacheSeriesActivity.this).inflate(
					R.layout.adapter_cache_series_item, null);

			TextView episode_tv = (TextView) view
					.findViewById(R.id.adapter_cache_series_item_tv);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.adapter_cache_series_item_iv);
			DownLoadBean bean = strings.get(position);
			episode_tv.setText("第" + bean.sid + "集");
			// Icon rule: states -1 and 5 show no icon, 7 the error icon, 9 the downloaded icon,
			// and any other state the downloading icon.
			if (bean.state == -1
					|| bean.state == 5) {
				imageView.setVisibility(View.GONE);
			} else {
				if (bean.state == 7) {
					imageView.setVisibility(View.VISIBLE);
					imageView.setImageResource(R.drawable.cache_series_item_download_error_icon);
				} else if (bean.state == 9) {
					imageView.setVisibility(View.VISIBLE);
					imageView.setImageResource(R.drawable.cache_series_item_downloaded_icon);
				} else {
					imageView.setVisibility(View.VISIBLE);
					imageView.setImageResource(R.drawable.cache_series_item_downloading_icon);
				}
			}
			return view;
		}

	}

	// -----------------------------------------------------------------------------------------------

	/**
	 * 清空View背景
	 */
	private void reSetTitleBG() {
		// Clears every label's background so that only the newly focused label ends up
		// highlighted.
		for (int i = 0; i < cache_series_ll.getChildCount(); i++) {
			cache_series_ll.getChildAt(i).setBackground(null);
		}
	}

	/**
	 * TextView背景
	 */
	private View.OnFocusChangeListener mFocusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {

			if (hasFocus) {
				reSetTitleBG();
				v.setBackgroundResource(R.drawable.cache_series_title_selected_bg);

				// The page is reloaded only when the focused label belongs to a different page, so
				// refocusing the same label keeps the grid contents and selection.
				int page = (Integer) v.getTag();
				if (tmpNum != page) {
					tmpNum = page;
					selectedPos = 0;
					List<DownLoadBean> list;
					// The last page may be short: with 50 episodes, page 2 takes subList(48, 50).
					if (page == num - 1) {
						list = downLoadBeans.subList(page * NUM_PER_PAGE, downLoadBeans.size());
					} else {
						list = downLoadBeans.subList(page * NUM_PER_PAGE,(page + 1) * NUM_PER_PAGE);
					}
					adapter.setList(list);
					adapter.notifyDataSetChanged();
					// On the first load the label is drawn unselected and focus jumps to the
					// grid's first item.
					if (isFirstTime) {
						isFirstTime = false;
						v.setBackgroundResource(R.drawable.cache_series_title_unselected_bg);
						cache_series_gv.setSelection(0);
						cache_series_gv.requestFocus();
					}
				}
			}
		}
	};

	/**
	 * 全部缓存
	 */
	private void showCacheAllDialog() {
		// A new dialog is built only when none is currently showing.
		if (cacheAllDialog == null || !cacheAllDialog.isShowing()) {
			cacheAllDialog = new Dialog(this, R.style.dlg_confirm);
			cacheAllDialog.setContentView(R.layout.dialog_cache_all_layout);
			Button ok_btn = (Button) cacheAllDialog
					.findViewById(R.id.dialog_cache_ok_btn);
			Button cancle_btn = (Button) cacheAllDialog
					.findViewById(R.id.dialog_cache_cancle_btn);
			TextView textView = (TextView) cacheAllDialog
					.findViewById(R.id.dialog_cache_title_tv);
			// This local num shadows the page-count field and counts the queueable episodes.
			int num = 0;
			for (int i = 0; i < downLoadBeans.size(); i++) {
				DownLoadBean bean = downLoadBeans.get(i);
				if (bean.state == -1
						|| bean.state == 5
						|| bean.state == 7) {
					num++;
				}
			}
			textView.setText("确定要缓存" + num + "集视频吗？");
			ok_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Every eligible bean is queued, including those in state 7, and each one adds
					// 1 to cacheingNum.
					for (int i = 0; i < downLoadBeans.size(); i++) {
						DownLoadBean bean = downLoadBeans.get(i);
						if (bean.state == -1
								|| bean.state == 5
								|| bean.state == 7) {
							bean.state = 2;
							cacheingNum += 1;
							videoLoadService.addDownLoading(bean);
						}
					}
					cache_series_download_manager_btn
							.setText(getString(R.string.download) + "("
									+ cacheingNum + ")");
					adapter.notifyDataSetChanged();
					cacheAllDialog.dismiss();
				}
			});
			cancle_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cacheAllDialog.dismiss();
				}
			});
			// The dialog appears only when at least one episode can be queued; otherwise the click
			// does nothing visible.
			if (num > 0) {
				cacheAllDialog.show();
			}
		}
	}

	/**
	 * 下载服务
	 */
	private ServiceConnection loadServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast relies on the service returning its MyBinder, which hands back the service
			// instance directly.
			VideoLoadService.MyBinder binder = (VideoLoadService.MyBinder) service;
			videoLoadService = binder.getService();
			videoLoadService.setInterface(CacheSeriesActivity.this);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// The reference is cleared on disconnect; onDestroy checks for null before detaching.
			videoLoadService = null;
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The recount replaces the local tally; if the database throws, the old value is kept and
		// still drawn.
		try {
			List<DownLoadBean> lists = DownLoadDB.getinstance(this)
					.findNotDownLoad();
			if (lists != null && lists.size() > 0) {
				cacheingNum = lists.size();
			} else {
				cacheingNum = 0;
			}
		} catch (Exception e) {
		}
		if (cacheingNum > 0) {
			cache_series_download_manager_btn
					.setText(getString(R.string.download) + "(" + cacheingNum
							+ ")");
		} else {
			cache_series_download_manager_btn
					.setText(getString(R.string.download));
		}
	}

}
