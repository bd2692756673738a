/*
 * Constants that mirror R.id values, so activities can pass them to their findCachedView lookups.
 */
package dimensional.two.code;

/**
 * 各页面按 id 查找的视图
 */
public final class ViewIds {
    /**
     * topBar and topbar are separate ids, and each screen must use the one its layout declares.
     */
    public static final int topBar = R.id.topBar;
    public static final int topbar = R.id.topbar;
    public static final int bannerContainer = R.id.bannerContainer;
    public static final int bannerView = R.id.bannerView;
    public static final int etContent = R.id.etContent;
    public static final int etNumber = R.id.etNumber;
    public static final int etName = R.id.etName;
    public static final int etPassword = R.id.etPassword;
    public static final int pager = R.id.pager;
    public static final int tabSegment = R.id.tabSegment;
    public static final int photographTopBar = R.id.photographTopBar;
    public static final int previewContainer = R.id.previewContainer;
    public static final int qib_flash = R.id.qib_flash;
    public static final int qibTakePhoto = R.id.qibTakePhoto;
    public static final int qrImage = R.id.qrImage;
    public static final int qrBackground = R.id.qrBackground;
    public static final int saveArea = R.id.saveArea;
}
