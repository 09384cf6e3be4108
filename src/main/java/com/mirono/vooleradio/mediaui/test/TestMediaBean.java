package com.mirono.vooleradio.mediaui.test;

import com.google.gson.Gson;
import com.mirono.vooleradio.media.playInfoBean.PlayInfoBean;
import com.mirono.vooleradio.mediaui.bean.LiveDetails;
import com.mirono.vooleradio.mediaui.bean.MediaBean;
import com.mirono.vooleradio.mediaui.bean.MediaViewBean;
import com.mirono.vooleradio.mediaui.bean.RadioTimeBean;
import com.mirono.vooleradio.mediaui.bean.TingFriendSayBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a complete sample MediaBean from fixed placeholder data and serializes it with Gson. All
 * of this happens in the constructor. test() fills a MediaViewBean with playback fields, a
 * three-slot broadcast schedule, station details, three listener comments and a four-item play
 * list. The constructor then wraps that bean with a version code, a result code and a message. The
 * JSON string is built but neither stored nor returned.
 */
public class TestMediaBean {
	public TestMediaBean() {
		MediaBean bean=new MediaBean();
		bean.setMediaViewBean(test());
		bean.setVersionCode("VersionCode");
		// The result code is held as the string "200", not as an int.
		bean.setResultCode("200");
		bean.setMessage("返回成功！");
		
		Gson gson=new Gson();
		// toJson walks every nested bean, so any field Gson cannot serialize will fail here during
		// construction.
		gson.toJson(bean);
	}
	
	/**
	 * Every value is a fixed literal; several string fields hold Chinese notes on what real data
	 * should go there, not real values.
	 */
	private MediaViewBean test() {
		MediaViewBean mediaViewBean=new MediaViewBean();
		mediaViewBean.setPlayType("audio");
		mediaViewBean.setTitleName("叶文有话说");
		mediaViewBean.setCompereName("叶文");
		mediaViewBean.setCompereUrl("主持人页面需要的数据的跳转地址");
		// 1850 is at most 10000, so ZanText would show it as the plain string "1850".
		mediaViewBean.setVoteNumber(1850);
		// Both start values are 0, so playback would begin at the first list entry at its
		// beginning.
		mediaViewBean.setStartPlayNumber(0);
		mediaViewBean.setStartPlayPos(0);
		mediaViewBean.setProgramUrl("节目详情的地址");
		mediaViewBean.setCircleUrl("圈子的地址");
		mediaViewBean.setAttention(false);
		mediaViewBean.setPlayNowName("当前正在播放的名字");
		
		// The three slots are chained, each ending at the time the next one starts. Times are kept
		// as "H:MM" text, not as numbers.
		List<RadioTimeBean> radioTimeBeans=new ArrayList<RadioTimeBean>();
		RadioTimeBean radioTimeBean1 = new RadioTimeBean();
		radioTimeBean1.setStartTime("24:00");
		radioTimeBean1.setPlayNowName("鬼故事");
		radioTimeBean1.setEndTime("6:00");
		radioTimeBean1.setCompereName("主持人的名字");
		radioTimeBean1.setCompereUrl("主持人页面的地址");
		radioTimeBean1.setCanPlayUrl("往期的播放地址");
		
		RadioTimeBean radioTimeBean2 = new RadioTimeBean();
		radioTimeBean2.setStartTime("6:00");
		radioTimeBean2.setPlayNowName("新闻节目");
		radioTimeBean2.setEndTime("12:00");
		radioTimeBean2.setCompereName("主持人的名字");
		radioTimeBean2.setCompereUrl("主持人页面的地址");
		radioTimeBean2.setCanPlayUrl("往期的播放地址");
		
		RadioTimeBean radioTimeBean3 = new RadioTimeBean();
		radioTimeBean3.setStartTime("12:00");
		radioTimeBean3.setPlayNowName("下午茶节目");
		radioTimeBean3.setEndTime("18:00");
		radioTimeBean3.setCompereName("主持人的名字");
		radioTimeBean3.setCompereUrl("主持人页面的地址");
		radioTimeBean3.setCanPlayUrl("往期的播放地址");
		
		// The order of these add calls is the order the schedule list holds.
		radioTimeBeans.add(radioTimeBean1);
		radioTimeBeans.add(radioTimeBean2);
		radioTimeBeans.add(radioTimeBean3);
		
		LiveDetails liveDetails=new LiveDetails();
		liveDetails.setLiveName("黑龙江广播电台");
		liveDetails.setLiveLocal("电台的地区");
		liveDetails.setLiveDetail("这是一个神奇的");
		liveDetails.setLivePicUrl("电台的图片地址");
		// Station details and the schedule are attached only after they are fully built.
		mediaViewBean.setLiveDetails(liveDetails);
		mediaViewBean.setRadioTimeList(radioTimeBeans);
		
		
		List<TingFriendSayBean> friendSayList=new ArrayList<TingFriendSayBean>();
		// The variable bean is reused, but a new object is created before each add, so the three
		// entries are distinct.
		TingFriendSayBean bean=new TingFriendSayBean();
		bean.setFriendName("小明");
		bean.setFriendSay("这个应用不错啊 省流量 音质还好");
		friendSayList.add(bean);
		bean=new TingFriendSayBean();
		bean.setFriendName("王小红");
		bean.setFriendSay("这是我用过的最好的应用");
		friendSayList.add(bean);
		bean=new TingFriendSayBean();
		bean.setFriendName("路人甲");
		bean.setFriendSay("楼上的水军。。。。。 ");
		friendSayList.add(bean);
		mediaViewBean.setFriendSayList(friendSayList);
		
		// Ids "0" to "3" are strings that match each entry's position in the list.
		List<PlayInfoBean> playList=new ArrayList<PlayInfoBean>();
		// The size and time fields are strings, so they carry placeholder notes, not numbers.
		PlayInfoBean pbean=new PlayInfoBean();
		pbean.setId("0");
		pbean.setPlayName("01大江东去 易中天");
		pbean.setPlayUrl("http://203.0.113.109:54321/26.mms ");
		pbean.setPlaySize("文件的大小！最好有！");
		pbean.setPlayType("audio");
		pbean.setPlayTime("服务端可以不传这个");
		playList.add(pbean);
		
		// The same pbean variable gets a fresh object here, so the first entry is not overwritten.
		pbean=new PlayInfoBean();
		pbean.setId("1");
		pbean.setPlayName("02真假曹操 易中天");
		pbean.setPlayUrl("http://203.0.113.109:54321/19.mms ");
		pbean.setPlaySize("文件的大小！最好有！");
		pbean.setPlayType("audio");
		pbean.setPlayTime("服务端可以不传这个");
		playList.add(pbean);
		
		pbean=new PlayInfoBean();
		pbean.setId("2");
		pbean.setPlayName("03奸雄之谜 易中天");
		pbean.setPlayUrl("http://203.0.113.103:11116/1");
		pbean.setPlaySize("文件的大小！最好有！");
		pbean.setPlayType("audio");
		pbean.setPlayTime("服务端可以不传这个");
		playList.add(pbean);
		
		pbean=new PlayInfoBean();
		pbean.setId("3");
		pbean.setPlayName("04能臣之路 易中天");
		pbean.setPlayUrl("http://vod.example/02e57c75678ddfaa3091ea341e014555.mp3");
		pbean.setPlaySize("文件的大小！最好有！");
		pbean.setPlayType("audio");
		pbean.setPlayTime("服务端可以不传这个");
		playList.add(pbean);
		// The play list is attached last, after all four entries are added.
		mediaViewBean.setPlayList(playList);
		
		return mediaViewBean;
	}
}
