/*
 * Holds a plain list-row record and two hard-coded catalogues of article previews. Each entry
 * pairs a remote cover image, a headline, an opening paragraph and a relative text path, and the
 * two static builders return one topic list each. The first list is about casting a phone or
 * computer screen to a TV or computer, and the second is about Chinese drinking customs and the
 * history of alcohol. Callers read the public fields directly, and the adapter library reads the
 * constant item type through the MultiItemEntity interface.
 */
package com.elnodor.edit.mseven.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements MultiItemEntity so a BaseRecyclerViewAdapterHelper multi-type adapter can ask each
 * row for its view type. Being Serializable, a whole instance can go through Java serialization,
 * and every field is a String, which is serializable itself.
 */
public class ArticleModel implements MultiItemEntity, Serializable {
    /**
     * Address of the cover image; every shown entry uses an absolute http or https address, and
     * some carry query parameters that stay part of the string.
     */
    public String img;
    public String title;
    /**
     * Lead paragraph shown under the headline; several values contain embedded newlines or end in
     * blank lines, so any view showing it must allow more than one line.
     */
    public String title2;
    /**
     * Every entry built in this class passes an empty string here.
     */
    public String time;

    /**
     * Relative path whose folder marks the list (a1 for getData, b2 for getData2) and whose file
     * number is the entry's 1-based position, so index 0 maps to t1.txt and index 9 to t10.txt.
     */
    public String filePath;

    /**
     * Stores the five arguments as given with no checks, so null or empty values pass straight
     * into the public fields.
     */
    public ArticleModel(String img, String title, String title2, String time, String filePath) {
        this.img = img;
        this.title = title;
        this.title2 = title2;
        this.time = time;
        this.filePath = filePath;
    }

    /**
     * Builds a fresh ArrayList on every call, so a caller may sort, filter or remove entries
     * without affecting any other caller. Returns exactly ten entries in fixed order.
     */
    public static List<ArticleModel> getData() {
        List<ArticleModel> list = new ArrayList<>();
        // Arguments follow the constructor order: image, title, title2, time, filePath.
        list.add(new ArticleModel("https://p5.itc.cn/images01/20230525/9648f38c0578414193c1e07a5007454b.png", "手机投屏到电视的5种方法，超级简单一看就会", "现在是智能手机的时代，大家出门都是手机不离身的，我们在使用手机的时候经常会遇到这样的一个问题，就是我们在玩手机或者看视频的时候，都想把手机里的画面投到电视上来看，这样子可以使我们更加清楚地看到屏幕上的内容，那么在使用电视投屏功能的时候，需要哪些步骤呢？相信很多人都不知道该如何操作。", "", "a1/t1.txt"));
        list.add(new ArticleModel("https://pics4.baidu.com/feed/0bd162d9f2d3572cdb5a6d6f1f68672b63d0c355.jpeg@f_auto?token=3f0d2c8324d21c2aebe75d6ced245f14", "手机投屏电脑怎么投屏？分享好用的四种投屏方法！", "有朋友在问关于手机投屏到电脑的方法，本文就给大家总结整理了四种方法，其实这些都是很简单的，那么接下来就话不多说，来教教大家怎么操作吧。", "", "a1/t2.txt"));
        // The lead text is built by joining string literals with + and newline escapes, so blank
        // lines inside the paragraph come from the consecutive "\n" pieces.
        list.add(new ArticleModel("https://www.bijienetworks.com/wp-content/uploads/2023/10/Pasted-21.png", "投屏-电脑投屏电视的四种方法，你都用过吗？", "1.电脑和电视用HDMI数据线连接\n"
                + "\n"
                + "首先电脑和电视需要用一根HDMI接口连接，把对应的HDMI接口，电脑和电视连接好就行。\n"
                + "\n"
                + "2.设置信号源\n"
                + "\n"
                + "电脑和电视用HDMI数据线连接好之后，就可以用遥控器切换信号源，之后选择HDMI1接口，最后电视插入的那个HDMI接口即可，就可以把电脑屏幕投屏到电视上了。", "", "a1/t3.txt"));
        list.add(new ArticleModel("https://pics7.baidu.com/feed/4e4a20a4462309f797cc253c541d5effd7cad618.png@f_auto?token=57829a772eed73de5566db461e906b1d", "手机怎么投屏？分享3种方法解决投屏困扰", "在使用手机观看视频的过程中，有时候需要将手机的屏幕投屏到更大屏幕的设备上进行观看，今天来分享3种可以解决手机投屏困扰的方法。", "", "a1/t4.txt"));
        // The lead text here ends with "\n\n" followed by an empty literal, so the stored
        // paragraph finishes with two line breaks.
        list.add(new ArticleModel("https://pics5.baidu.com/feed/6609c93d70cf3bc74b1ec9218e7ee6adcc112a6f.jpeg@f_auto?token=ef74bb503774ac107cf39051aae21c87", "掌握三种方式，手机成功投屏到电视", "第一：使用无线投屏功能（Wi-Fi）：许多智能电视和流媒体设备支持无线投屏功能，例如Google Chromecast、Apple TV、Roku等。请确保您的电视和手机连接在同一Wi-Fi网络上。然后，在您的手机上滑动下拉菜单或进入设置，并找到\"投屏\"或\"镜像\"选项。选择您要投屏到的电视设备，手机屏幕内容将在电视上显示。\n"
                + "\n"
                + "", "", "a1/t5.txt"));
        list.add(new ArticleModel("https://pics1.baidu.com/feed/8d5494eef01f3a29d3271a6d65b61e3b5e607cc1.jpeg@f_auto?token=491490b710008477e9985ba5493cdc87", "2招轻松搞定手机投屏到电视，安卓苹果都可以，看看哪个适合你？", "随着科学技术的不断发展，人们的生活方式也发生了翻天覆地的变化。\n"
                + "\n"
                + "在十几年前，如果我们想要追剧或者看综艺，一般只能用电视观看。而现在，随着智能手机的出现，人们观看视频的方式已经不再局限于电视了。", "", "a1/t6.txt"));
        list.add(new ArticleModel("https://pics0.baidu.com/feed/e61190ef76c6a7ef6c659cadd1bf125bf2de664d.jpeg@f_auto?token=289fb39d7163bec8ef5c718a46f5c58f", "手机如何投屏到电视上？教你三种方法！操作简单一学就会", "怎样把手机内容投屏到电视上？让我们看视频，追剧更清晰更有视觉享受！不知道的赶快看过来，一分钟就学会，一键操作就OK，眼睛再也不累了！", "", "a1/t7.txt"));
        list.add(new ArticleModel("https://www.bijienetworks.com/wp-content/uploads/2020/06/person-holding-game-pads-1174746-768x512.jpg", "四种方法教你把手机投屏到电视上", "手机无线投屏其实是一项看似很小，但十分有用的功能，它能把我们普通6英寸左右的手机屏幕，投屏到55英寸甚至是65英寸的电视上使用，极大的满足了我们的视觉。不管是打游戏、看视频还是跟家人一起分享出游的照片，投屏到电视比看手机要来得更爽。今天我就教大家三种手机投屏到电视的方式。", "", "a1/t8.txt"));
        list.add(new ArticleModel("https://mmbiz.qpic.cn/sz_mmbiz_jpg/eFAp5Jaqx6LiaBNJBFuApNmqXTXUFo2ibicyMgxvJbWrYFe1yXv5WLmPwBiaYaLfClwoc14JFaiacxhYfvNBTR9OULg/640?wx_fmt=jpeg&wxfrom=5&wx_lazy=1&wx_co=1", "投屏会留下记录吗？", "在这个唯物论世界里，只要发生过，就有记录。就算是大脑里的一闪而过的想法，它曾经出现过，也都有记录，我们经常会突然觉得这事好像我见过，想过一样，就是这个意思。", "", "a1/t9.txt"));
        list.add(new ArticleModel("https://p3.itc.cn/images01/20210823/c978b1c0be2644bb821ca638a26c841f.jpeg", "教你三种手机投屏方法，简单又好用！ ", "随着科技的发展，手机的功能越来越强大了，很多事情都可以使用手机去完成了。", "", "a1/t10.txt"));

        // The returned list is a mutable ArrayList, so callers may also add their own entries to
        // it.
        return list;
    }

    /**
     * Same pattern as getData but for the second topic: a new mutable list of 23 entries on each
     * call. Its paths run from b2/t1.txt to b2/t23.txt in list order.
     */
    public static List<ArticleModel> getData2() {
        List<ArticleModel> list = new ArrayList<>();
        // The image address and the remaining arguments are split over two source lines; the
        // constructor still receives five arguments in the usual order.
        list.add(new ArticleModel("https://pics6.baidu.com/feed/a8773912b31bb05190265eb3ace8eab84bede04e.jpeg@f_auto?token=061c61c24c743812778f747de1d93aa6",
                "中国酒文化传承千年，你知道有哪些传统吗？这5个酒桌习俗要牢记", "中国酒文化传承千年，是中华民族文明的重要组成部分，也是中华民族精神的体现。在这些文化中，酒的地位非常重要，在各种社交活动中都有着不可替代的作用。那么你知道其中都有哪些传统吗？下面这5个酒桌习俗建议大家要牢记。", "", "b2/t1.txt"));
        list.add(new ArticleModel("https://pics0.baidu.com/feed/b219ebc4b74543a9baa9c9f18a86a68fb80114fe.jpeg@f_auto?token=1d21060c558472e4c692380118816eed", "一定要知道的10个酒桌礼仪", "在中国的传统文化中，酒桌礼仪是不可或缺的一部分。它既是一种社交礼仪，也是一种人际交往的方式。", "", "b2/t2.txt"));
        list.add(new ArticleModel("https://pic.rmb.bdstatic.com/bjh/down/1c8aa5d43952a603dd2e64dc2698e156.jpeg", "酒有酒的规矩，人有人的道理！", "中华五千年的文化，也造就了特有的酒桌文化。不论喝酒与否，不论男女老少，饭桌酒桌的礼貌问题似乎是从小就被教育的。\n\n", "", "b2/t3.txt"));
        list.add(new ArticleModel("https://pic.rmb.bdstatic.com/bjh/down/53db0ef132712ff0e42a08b613b53155.png", "日本宴会礼仪，酒桌文化知多少？", "在日本，一般正式步入社会成为一名社会人之后，进行各种应酬，参加各种各样的“宴会”可能就会成为一种日常。就像是我们中国人讲究的酒桌文化，同样的，日本也有宴会礼仪", "", "b2/t4.txt"));
        list.add(new ArticleModel("https://pics3.baidu.com/feed/96dda144ad345982c938c615bc2d1ca0c9ef84e9.jpeg@f_auto?token=7ff9097fc16f60bda34e4540fe8f1378", "请客吃饭学问大：既要考虑到吃相，还要懂得人情文化", "请托看事情大小以定花费，但为能办成事，要舍得破费；求人之事，不能小气。大宴只因事而设，或为联络感情，日后有用。心在事求而不在食味。既在事求，则必讲究酒店、席价、排场的规格档次；花费之多少决定事求之能否成功，目的之能否达到。靡费正是规格的体现，故大宴之设，供心理满足者重，供实用者轻。", "", "b2/t5.txt"));
        list.add(new ArticleModel("https://pics3.baidu.com/feed/14ce36d3d539b6000d3158c97e071e27c75cb7b1.jpeg@f_auto?token=e296a19970d2fe7b8127a4b146573fe8", "必学的酒桌礼仪与技巧，实在太有用了！", "在中国，大部分地区还是在酒桌上谈生意，酒局饭局中这些倒酒、敬酒的礼仪和避酒小技巧你都知道多少呢？今天就给大家介绍你们必学的酒桌礼仪~抓紧往下看看咯~", "", "b2/t6.txt"));
        list.add(new ArticleModel("https://pics5.baidu.com/feed/0bd162d9f2d3572c1cd4209de3a34b2a63d0c3fe.jpeg@f_auto?token=e0c773294a338004e136bdba3bedc9ab", "让领导同事高看你的6个酒桌小细节", "在中国的社交环境中，酒桌文化是非常重要的一部分。如何在这个环境中表现得得体、优雅，甚至让别人高看一眼，是许多职场新人需要学习的一门艺术。", "", "b2/t7.txt"));
        list.add(new ArticleModel("https://pics5.baidu.com/feed/a9d3fd1f4134970a7ef4e7238c7a5dcca6865d6f.jpeg@f_auto?token=92e22eca1ddd3f2b4600401a008aab35&s=663836C65602C91F53A9E4F803004013", "酒桌上的文化有哪些？美汇君带你来看一看", "“酒桌文化”源自于古代，相传有酒出现的时候就有酒桌文化了。何谓“酒桌文化”，当然就是劝酒、敬酒，然后达成此次酒席的目的。不过既然提到是文化，里面的的学问大着呢，下面就由美汇君来说一说，职场上的“酒桌文化”都有哪些。", "", "b2/t8.txt"));
        list.add(new ArticleModel("https://pics5.baidu.com/feed/d01373f082025aaf6cb31a0254628369014f1a96.jpeg@f_auto?token=c6a6ab953440605c85128e63d27ff577", "在中国的酒桌文化中，为什么要在右侧倒酒，而敬酒要从左侧开始？", "中国的酒桌文化自古以来就承载着丰富的历史文化内涵，其中包括了一系列独特的礼仪和习俗。", "", "b2/t9.txt"));
        list.add(new ArticleModel("https://pics7.baidu.com/feed/e4dde71190ef76c62cdcdefe59a8d1f7ae516720.jpeg@f_auto?token=7ff920f3897a9413f0bcf4fe2e62992c", "那些最适合在酒桌上出现的诗歌，你看看这五首，有没有意见？", "在中国传统文化中，酒文化与诗歌文化是紧密相连的。在我国古代，诗歌创作一度达到了一个新的高度，许多诗人都是酒中的豪杰，他们的作品在酒桌上被传颂千古。本文将介绍五首诗歌，这些诗歌不仅具有文学价值，还能激发人们在酒桌上的豪情壮志。", "", "b2/t10.txt"));
        list.add(new ArticleModel("https://pics5.baidu.com/feed/9f2f070828381f30c182266c3f0cf2046f06f072.jpeg@f_auto?token=2881725d64f714339674496c159bacb0", "中国15大知名白酒历史，你知道几个？", "茅台早年间，赤水河东岸长满了马桑树，被称为马桑湾，世代居住于此的居民，在河东岸砌了一口四方水井，而将此地更名为四方井。", "", "b2/t11.txt"));
        // Built from short literal fragments each ending in "\n", so the stored paragraph has one
        // line per fragment, with blank lines where a bare "\n" piece stands.
        list.add(new ArticleModel("http://image.thepaper.cn/www/image/33/970/743.jpg", "一文读懂中国酒史", "中国饮酒人数呈持续上升趋势\n"
                + "目前已突破5亿人\n"
                + "\n"
                + "在饮酒量上，国人当仁不让\n"
                + "\n"
                + "数据显示\n"
                + "\n"
                + "我国每年能喝掉300亿公斤左右酒", "", "b2/t12.txt"));
        list.add(new ArticleModel("https://pics3.baidu.com/feed/ac6eddc451da81cbf8c7bae92d6e5d1a09243181.jpeg@f_auto?token=30604e6b83726fbe2cbdcf59d340fa6b", "中国酒文化的发展", "说起酒，每个国人似乎都有对其独特的感受，有人恨，更有人爱。但无论是爱或是恨，都表明酒早已深入中国人的内心，成为了我们生活中不可缺少的一部分。那么，酒文化是一种怎样的文化呢？在中国是如何发展变迁的呢？", "", "b2/t13.txt"));
        list.add(new ArticleModel("https://pics0.baidu.com/feed/0bd162d9f2d3572c6722c544cc3a9c2c63d0c31f.jpeg@f_auto?token=9f8403ddc55cee717d26c2b0e7f9cc93", "关于白酒的起源，有很多传说，那么你知道多少呢？", "《史记》中便有纣王“以酒为池，悬肉为林”，“为长夜之饮”的记载。中国是世界上最早酿酒的国家之一。", "", "b2/t14.txt"));
        list.add(new ArticleModel("https://pics2.baidu.com/feed/0824ab18972bd407984e13cf682fb25c0eb309ae.jpeg@f_auto?token=26248121aa6718fb43d28d4ffb9e45a3", "关于酒的起源，你知道多少？有人说酒是猿猴酿造的？", "中华文化源远流长，作为中国传统工艺的“酒”也同样历史久远，甚至可以追溯到远古时代。作为华夏后人，关于酒的起源你知道多少呢？是不是还停留在杜康造酒的说法里？其实关于酿酒起源的神奇传说，可远不止这一种！快来一起来了解吧！", "", "b2/t15.txt"));
        list.add(new ArticleModel("https://pics4.baidu.com/feed/810a19d8bc3eb13536f9cb6e2ac67cd6fc1f4402.jpeg@f_auto?token=cc5d4df2f6678f5d2d272415f7264884&s=2740DB4B0941B3510061890C03001092", "酒的发展简史（中国篇）", "中国是酒的故乡，中国酿酒的历史悠久，时 至今日，酒仍然和我们的生活息相关 。那么你了解它的发展历史吗？而白酒，啤酒，葡萄酒又有什么不同的发展历史呢？", "", "b2/t16.txt"));
        list.add(new ArticleModel("https://pics1.baidu.com/feed/e850352ac65c1038aedf80bff7e1371ab17e8920.jpeg@f_auto?token=fb52da7b9945b0e3a37bdc79f66f6727", "一起探讨下，中国酒的起源吧", "关于中国酒的起源，晋代文人江统《酒诰》中有一句介绍：“酒之所兴，肇自上皇；或云仪狄，一曰杜康”。", "", "b2/t17.txt"));
        list.add(new ArticleModel("https://t11.baidu.com/it/app=49&f=JPEG&fm=173&fmt=auto&u=3712781395%2C1711466462?w=640&h=335&s=1EAA7A23D42150A004FDF5C60100C0B1", "三分钟，读懂中国白酒！", "说起中国白酒\n"
                + "从古至今\n"
                + "无论是普通百姓还是达官贵人\n"
                + "都摆脱不了它的魅力\n"
                + "就连秦皇汉武、唐宗宋祖喝的也皆是白酒", "", "b2/t18.txt"));
        list.add(new ArticleModel("https://pics6.baidu.com/feed/dbb44aed2e738bd46163b0157551b3da267ff9bf.jpeg@f_auto?token=508941a8b9868982db269058de111be1", "中国酒文化的历史沿革", "中国酒文化具有悠久的历史，可以追溯到古代的商代和周代。以下是中国酒文化的历史沿革：", "", "b2/t19.txt"));
        list.add(new ArticleModel("https://p4.itc.cn/images01/20210726/cdce6713f3c5446b8b95917f6d5546b7.jpeg", "中国酒四千年简史，白酒如何演变而来？ ", "中国有五千年历史文明，关于酒的历史大约有四千多年，从最初浑浊寡淡的浊酒，到如今清澈浓郁的白酒，中国人在酒的创造上，创造了一个历史。", "", "b2/t20.txt"));
        // The image address nests a percent-encoded address inside its query string; it is kept
        // exactly as written and nothing here decodes it.
        list.add(new ArticleModel("https://nimg.ws.126.net/?url=http%3A%2F%2Fdingyue.ws.126.net%2F2022%2F1101%2F4c6e4ba1j00rkmnxj000cd000du008cp.jpg&thumbnail=660x2147483647&quality=80&type=jpg", "中国白酒有几千年历史？别被骗了，白酒是元朝时才由阿拉伯传入的", "事实上不仅仅是中国白酒，这个世界上凡是酒精浓度在40°以上的烈性酒都是蒸馏酒，伏特加、白兰地、朗姆酒、威士忌，这些都是蒸馏酒。", "", "b2/t21.txt"));
        list.add(new ArticleModel("http://5b0988e595225.cdn.sohucs.com/images/20181110/4de588cc619a4b78b36aac22bac7dda8.jpeg", "中国酒文化之——酒的发展历史 ", "中国现存的先秦古书中，不提到酒的书是很少的。中国最早的文字甲骨文和金文(铭刻在铜器上)都有“酒”字。酒在我国已经有很多年的历史了，它的发展历程是什么样呢？一起了解一下吧！", "", "b2/t22.txt"));
        list.add(new ArticleModel("https://inews.gtimg.com/om_bt/OlLuqahEsfFqGvV8F48h-edwtu1c_KUYl7-l0kokCrTpUAA/641", "中国酒杯的历史演变，你更喜欢哪一款？", "酒杯从古发展至今种类繁多，讲究更多。从神话传说的圣器到今天的玻璃酒杯，酒杯伴随着各类酒走过了漫长的岁月，下面就跟小古一起来了解了解酒杯知识，说说这酒杯的前世今生……", "", "b2/t23.txt"));
        // Indexes 0 to 22 of this list match files t1 to t23 in the b2 folder.
        return list;
    }

    /**
     * Returns 0 for every instance, so all rows from both lists share one view type, and the
     * adapter uses the single layout it registers for type 0. Returning a different value per
     * entry would need a layout registered for each new type.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
