/*
 * Reply of the init call, parsed by Gson. Any key missing from the JSON leaves its field null.
 */
package kr.e777.daeriya.jang1345.vo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The init data: areas and service phones, banners, store sub-categories, notice and token.
 */
public class InitVO {
    public ArrayList<BannerVO> banner_list;
    public ArrayList<HashMap<String, String>> cate_sub;
    // id, name, phone, service_type, lat_lon
    public ArrayList<HashMap<String, String>> direct_list;
    public String notice;
    public String banner_url;
    public String kakaotalk_message;
    public String token;
    // the latest version code
    public String version;
}
