package com.ss.android.calendar;

/**
 * Almanac entries of a day, each worked out from the day's place in the sixty stem-branch cycle
 * (Lunar.getHeavenlyAndEarthly(), 0 for 甲子).
 */
public class HuangLi {
    private static final String[] GAN = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    private static final String[] ZHI = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    private static final String[] ANIMALS = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
    /** 煞 direction by day branch: 申子辰 south, 亥卯未 west, 寅午戌 north, 巳酉丑 east. */
    private static final String[] SHA = {"南", "东", "北", "西", "南", "东", "北", "西", "南", "东", "北", "西"};
    /** Na yin element of each pair of days in the cycle. */
    private static final String[] NA_YIN = {"海中金", "炉中火", "大林木", "路旁土", "剑锋金", "山头火", "涧下水",
            "城头土", "白蜡金", "杨柳木", "泉中水", "屋上土", "霹雳火", "松柏木", "长流水", "沙中金", "山下火", "平地木",
            "壁上土", "金箔金", "覆灯火", "天河水", "大驿土", "钗钏金", "桑柘木", "大溪水", "沙中土", "天上火", "石榴木",
            "大海水"};
    private static final String[] PENG_ZU_GAN = {"甲不开仓财物耗散", "乙不栽植千株不长", "丙不修灶必见灾殃",
            "丁不剃头头必生疮", "戊不受田田主不祥", "己不破券二比并亡", "庚不经络织机虚张", "辛不合酱主人不尝",
            "壬不泱水更难提防", "癸不词讼理弱敌强"};
    private static final String[] PENG_ZU_ZHI = {"子不问卜自惹祸殃", "丑不冠带主不还乡", "寅不祭祀神鬼不尝",
            "卯不穿井水泉不香", "辰不哭泣必主重丧", "巳不远行财物伏藏", "午不苫盖屋主更张", "未不服药毒气入肠",
            "申不安床鬼祟入房", "酉不会客醉坐颠狂", "戌不吃犬作怪上床", "亥不嫁娶不利新郎"};
    /** 喜神 and 福神 by day stem (repeating every five stems), 财神 by pairs of stems. */
    private static final String[] XI_SHEN = {"东北", "西北", "西南", "正南", "东南"};
    private static final String[] FU_SHEN = {"正北", "西南", "西北", "东南", "东北"};
    private static final String[] CAI_SHEN = {"东北", "西南", "正北", "正东", "正南"};
    /** Where the 胎神 stays on each day of the cycle. */
    private static final String[] TAI_SHEN = {"占门碓 外东南", "碓磨厕 外东南", "厨灶炉 外正南", "仓库门 外正南",
            "房床栖 外正南", "占门床 外正南", "占碓磨 外正南", "厕灶厨 外西南", "仓库炉 外西南", "房床门 外西南",
            "门碓栖 外西南", "碓磨床 外西南", "厨灶碓 外西南", "仓库厕 外正西", "房床炉 外正西", "占大门 外正西",
            "碓磨栖 外正西", "厨房床 外正西", "仓库碓 外西北", "房床厕 外西北", "占门炉 外西北", "门碓磨 外西北",
            "厨灶栖 外西北", "仓库床 外西北", "房床碓 外正北", "占门厕 外正北", "碓磨炉 外正北", "厨灶门 外正北",
            "仓库栖 外正北", "占房床 房内北", "占门碓 房内北", "碓磨厕 房内北", "厨灶炉 房内北", "门仓库 房内北",
            "床房栖 房内中", "占门床 房内中", "占碓磨 房内南", "厨磨厕 房内南", "仓库炉 房内南", "房床门 房内西",
            "门碓栖 房内东", "碓磨床 房内东", "厨灶碓 房内东", "仓库厕 房内东", "房床炉 房内中", "占大门 外东北",
            "碓磨栖 外东北", "厨灶床 外东北", "仓库碓 外东北", "房床厕 外东北", "占门炉 外东北", "门碓磨 外正东",
            "厨灶栖 外正东", "仓库床 外正东", "房床碓 外正东", "占门厕 外正东", "碓磨炉 外东南", "厨灶门 外东南",
            "仓库栖 外东南", "占房床 外东南"};
    /** The lunar mansions of each branch's station (十二次). */
    private static final String[] XING_XIU = {"女虚危", "斗牛", "尾箕", "氐房心", "角亢", "翼轸", "柳星张", "井鬼",
            "觜参", "胃昴毕", "奎娄", "室壁"};
    /** Of the twelve hour spirits from 青龙, these rule lucky (黄道) hours. */
    private static final boolean[] HUANG_DAO = {true, true, false, false, true, true, false, true, false, false, true, false};

    public static String getAlmanacChongSha(int ganZhi) {
        int zhi = ganZhi % 12;
        int chong = (zhi + 6) % 12;
        return "冲" + ANIMALS[chong] + "(" + GAN[(ganZhi % 10 + 4) % 10] + ZHI[chong] + ")煞" + SHA[zhi];
    }

    public static String getAlmanacWuXing(int ganZhi) {
        return NA_YIN[ganZhi / 2];
    }

    public static String getAlmanacPengZuGan(int ganZhi) {
        return PENG_ZU_GAN[ganZhi % 10];
    }

    public static String getAlmanacPengZuZhi(int ganZhi) {
        return PENG_ZU_ZHI[ganZhi % 12];
    }

    public static String getAlmanacZhuShenFangWei(int ganZhi) {
        int gan = ganZhi % 10;
        return "喜神" + XI_SHEN[gan % 5] + " 福神" + FU_SHEN[gan % 5] + " 财神" + CAI_SHEN[gan / 2];
    }

    public static String getAlmanacTaiShen(int ganZhi) {
        return TAI_SHEN[ganZhi];
    }

    public static String getAlmanacXingXiu(int ganZhi) {
        return XING_XIU[ganZhi % 12];
    }

    /**
     * The twelve two-hour periods of the day from 子: stem-branch of the hour (stems from the day
     * stem) and 吉 or 凶 from its hour spirit, 青龙 starting at 申 on 子 and 午 days and two
     * branches later for each following branch pair.
     */
    public static String[] getAlmanacShiChen(int ganZhi) {
        int firstStem = ganZhi % 10 % 5 * 2;
        int qingLong = (8 + ganZhi % 12 % 6 * 2) % 12;
        String[] result = new String[12];
        for (int i = 0; i < 12; i++) {
            boolean lucky = HUANG_DAO[(i - qingLong + 12) % 12];
            result[i] = GAN[(firstStem + i) % 10] + ZHI[i] + "\n" + (lucky ? "吉" : "凶");
        }
        return result;
    }
}
