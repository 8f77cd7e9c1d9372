/*
 * Keeps one shared gateway to the app's Room database: the constructor fetches each DAO from
 * MiGymDatabase once, and every public method either forwards to a DAO, parses an API JSON string
 * through a helper class and writes the result, or starts a background task object. Reads often
 * pass DAO rows through a helper that filters or reshapes them, and writes differ in whether old
 * rows are deleted first and whether an empty parse still clears the table. Callers must go
 * through getInstance. After resetRepository, the next getInstance builds a fresh instance with
 * fresh DAOs. Time-filter calls go to EventHelper and never touch a DAO.
 */
package com.syterel.com.android.migym.data.room.database;

import android.content.Context;

import com.syterel.com.android.migym.data.preference.Preferences;
import com.syterel.com.android.migym.data.realm.model.RealmFreeTrialPass;
import com.syterel.com.android.migym.data.realm.model.RealmMembershipCard;
import com.syterel.com.android.migym.data.room.dao.ArticleDao;
import com.syterel.com.android.migym.data.room.dao.BookItDao;
import com.syterel.com.android.migym.data.room.dao.ChainFeatureDao;
import com.syterel.com.android.migym.data.room.dao.EventDao;
import com.syterel.com.android.migym.data.room.dao.FavoriteDao;
import com.syterel.com.android.migym.data.room.dao.FreeTrialPassDao;
import com.syterel.com.android.migym.data.room.dao.GymDao;
import com.syterel.com.android.migym.data.room.dao.HomeScreenImageDao;
import com.syterel.com.android.migym.data.room.dao.HomeTileDao;
import com.syterel.com.android.migym.data.room.dao.MembershipCardDao;
import com.syterel.com.android.migym.data.room.dao.MembershipDataDao;
import com.syterel.com.android.migym.data.room.dao.NewsAndInfoCategoryDao;
import com.syterel.com.android.migym.data.room.dao.NotificationDao;
import com.syterel.com.android.migym.data.room.dao.PhoneDao;
import com.syterel.com.android.migym.data.room.dao.PromotionDao;
import com.syterel.com.android.migym.data.room.entity.Article;
import com.syterel.com.android.migym.data.room.entity.BookIt;
import com.syterel.com.android.migym.data.room.entity.ChainFeature;
import com.syterel.com.android.migym.data.room.entity.Event;
import com.syterel.com.android.migym.data.room.entity.FreeTrialPass;
import com.syterel.com.android.migym.data.room.entity.Gym;
import com.syterel.com.android.migym.data.room.entity.HomeScreenImage;
import com.syterel.com.android.migym.data.room.entity.HomeTile;
import com.syterel.com.android.migym.data.room.entity.MembershipCard;
import com.syterel.com.android.migym.data.room.entity.MembershipData;
import com.syterel.com.android.migym.data.room.entity.NewsAndInfoCategory;
import com.syterel.com.android.migym.data.room.entity.Notification;
import com.syterel.com.android.migym.data.room.entity.Phone;
import com.syterel.com.android.migym.data.room.entity.Promotion;
import com.syterel.com.android.migym.data.room.helper.ArticleHelper;
import com.syterel.com.android.migym.data.room.helper.BookItHelper;
import com.syterel.com.android.migym.data.room.helper.ChainFeatureHelper;
import com.syterel.com.android.migym.data.room.helper.EventHelper;
import com.syterel.com.android.migym.data.room.helper.FavoriteHelper;
import com.syterel.com.android.migym.data.room.helper.FreeTrialPassHelper;
import com.syterel.com.android.migym.data.room.helper.GymHelper;
import com.syterel.com.android.migym.data.room.helper.HomeScreenImageHelper;
import com.syterel.com.android.migym.data.room.helper.HomeTileHelper;
import com.syterel.com.android.migym.data.room.helper.MembershipCardHelper;
import com.syterel.com.android.migym.data.room.helper.MembershipDataHelper;
import com.syterel.com.android.migym.data.room.helper.NewsAndInfoCategoryHelper;
import com.syterel.com.android.migym.data.room.helper.NotificationHelper;
import com.syterel.com.android.migym.data.room.helper.PhoneHelper;
import com.syterel.com.android.migym.data.room.helper.PromotionHelper;
import com.syterel.com.android.migym.data.room.helper.RealmFreeTrialPassHelper;
import com.syterel.com.android.migym.features.chainsearch.service.ProcessChainGymsAPIResultTask;
import com.syterel.com.android.migym.features.favorites.asynctasks.SaveEventsDataAsynchronously;
import com.syterel.com.android.migym.features.home.asynctasks.SaveHomeTilesDataFromAPIAsync;
import com.syterel.com.android.migym.features.home.tiles.AbstractTile;
import com.syterel.com.android.migym.features.schedules.asynctasks.ProcessEventCategoriesAPIResultAsync;
import com.syterel.com.android.migym.features.splashscreen.asynctasks.SaveChainFeaturesDataFromAPIAsync;
import com.syterel.com.android.migym.features.splashscreen.asynctasks.SaveLocationFeaturesDataFromAPIAsync;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MiGymRepository {
 /**
  * The single shared instance. It is null until the first getInstance call, and null again after
  * resetRepository.
  */
 private static MiGymRepository miGymRepository = null;
    /**
     * Passed as the saved-flag argument to every favorite DAO call, so those queries read or
     * delete only rows flagged as saved.
     */
    private static final boolean IS_EVENT_SAVED = true;
    /**
     * Location argument used by the count and URL home-image queries, where callers do not supply
     * their own location string.
     */
    private static final String ALL_LOCATIONS = "ALL_LOCATIONS";
    /**
     * Together with the empty string, this text is passed to the tile and notification queries as
     * the two values that stand for a blank gym id.
     */
    private static final String DEFAULT_DB_TEXT_VALUE = "Null";
    /**
     * Subcategory name written by setEventSubcategoryToOther.
     */
    private static final String DEFAULT_SUBCATEGORY_NAME = "Others";
    private final ArticleDao mArticleDao;
    private final MembershipDataDao mMembershipDataDao;
    private final BookItDao mBookItDao;
    private final ChainFeatureDao mChainFeatureDao;
    private final EventDao mEventDao;
    private final FavoriteDao mFavoriteDao;
    private final FreeTrialPassDao mFreeTrialPassDao;
    private final GymDao mGymDao;
    private final HomeScreenImageDao mHomeScreenImageDao;
    private final MembershipCardDao mMembershipCardDao;
    private final NewsAndInfoCategoryDao mNewsAndInfoCategoryDao;
    private final NotificationDao mNotificationDao;
    private final PromotionDao mPromotionDao;
    private final HomeTileDao mHomeTileDao;
    private final PhoneDao mPhoneDao;



    /**
     * Private, so instances are created only through getInstance. Each DAO is taken once from the
     * database that MiGymDatabase.getDatabase returns and kept for the life of this instance.
     */
    private MiGymRepository(Context context) {
        MiGymDatabase db = MiGymDatabase.getDatabase(context);
        mArticleDao = db.articleDao();
        mMembershipDataDao= db.membershipDataDao();
        mBookItDao = db.bookItDao();
        mChainFeatureDao = db.chainFeatureDao();
        mEventDao = db.eventDao();
        mFavoriteDao = db.favoriteDao();
        mFreeTrialPassDao = db.freeTrialPassDao();
        mGymDao = db.gymDao();
        mHomeScreenImageDao = db.homeScreenImageDao();
        mMembershipCardDao =db.membershipCardDao();
        mNewsAndInfoCategoryDao = db.newsAndInfoCategoryDao();
        mNotificationDao = db.notificationDao();
        mPromotionDao = db.promotionDao();
        mHomeTileDao = db.homeTileDao();
        mPhoneDao = db.phoneDao();
    }


    /**
     * Synchronized so two threads calling at the same time cannot each build a repository. The
     * context is used only when an instance is created, on the first call or the first call after
     * a reset; later calls ignore it.
     */
    public static synchronized MiGymRepository getInstance( Context context){
      if(miGymRepository==null)
      {
          miGymRepository = new MiGymRepository(context);
      }
      return miGymRepository;
    }

    /**
     * Clears the instance and resets the database in one synchronized step, so the next
     * getInstance builds a repository whose DAOs come from a fresh database. References to the old
     * instance keep their old DAOs.
     */
    public static synchronized void resetRepository(){
        miGymRepository = null;
        MiGymDatabase.resetDatabase();
    }

    //Public Method for Business Logic

    public List<Article> getAllArticleData(String gymId){

        return mArticleDao.getAllArticles(gymId);
    }

    public List<String> getAllFavoriteCategorySubcategoryList(){

        // The DAO returns saved-event rows only, and FavoriteHelper turns that result into the
        // returned string list.
        return FavoriteHelper.
                getAllFavoriteCategorySubcategoryList(mFavoriteDao.getAllFavoriteCategorySubcategoryList(IS_EVENT_SAVED));
    }

    public List<HomeScreenImage> getAllHomeScreenImageList(String gymID, String selectedGymsLocations){

        // The raw query result goes through getValidHomeScreenImages, so callers see only the
        // images that filter keeps.
        return HomeScreenImageHelper.
                getValidHomeScreenImages(mHomeScreenImageDao.getAllHomeScreenImageList(gymID, selectedGymsLocations));
    }

    public long getAllHomeScreenImageListCount(String gymID){

        // The count is taken after the same validity filter over ALL_LOCATIONS, so it can be
        // smaller than the number of stored rows.
        return HomeScreenImageHelper.
                getValidHomeScreenImages(mHomeScreenImageDao.getAllHomeScreenImageList(gymID, ALL_LOCATIONS)).size();
    }

    public List<String> getAllHomeScreenImageUrls(String gymId){

        return HomeScreenImageHelper.
                getValidHomeScreenImageUrls(mHomeScreenImageDao.getAllHomeScreenImageList(gymId, ALL_LOCATIONS));
    }

    public List<Map<String, String>> getAllHomeTileList(String gymId){
        // Tiles stored for this gym id come first.
        List<HomeTile> homeTileMapList = mHomeTileDao.getAllHomeTilesForGymId(gymId);

        // Fallback: when the gym has no tiles of its own, tiles stored under a blank gym id
        // ("Null" or "") are used instead. For example, a gym with zero rows gets those shared
        // tiles. The fallback list may itself be empty.
        if(homeTileMapList.isEmpty()){
            homeTileMapList = mHomeTileDao.getAllHomeTilesForBlankGymId(DEFAULT_DB_TEXT_VALUE, "");
        }
        return HomeTileHelper.getHomeTilesMap(homeTileMapList);
    }

    public List<Promotion> getAllPromotionsData(String gymId){

        return PromotionHelper.filterValidPromotions(mPromotionDao.getAllPromotionsData(gymId));
    }

    public List<String> getAllPromotionsUrl(String gymId){

        return PromotionHelper.filterValidPromotionUrls(mPromotionDao.getAllPromotionsData(gymId));
    }

    public List<String> getAllTimeFiltersList(String activity){

        return EventHelper.getAllTimeFiltersList(mEventDao.getAllTimeFiltersList(activity));
    }

    public Map<String, String> getChainFeatures(String chainId){

        return ChainFeatureHelper.getChainFeatureMapFromList(mChainFeatureDao.getChainFeatures(chainId));
    }

    public List<String> getEventCategoriesAndSubCategoriesByActivity(String activity){

        return EventHelper.getEventCategoriesAndSubCategoriesByActivity(mEventDao.getEventCategoriesAndSubCategoriesByActivity(activity));
    }

    /**
     * Combined labels are built as category and subcategory separated by line breaks.
     */
    public List<Event> getEventsWithActivityCategoryAndSubcategoryName(String activityName, String categoryAndSubcategoryNames){
        String  categoryName ="";
        String  subCategoryName ="";
        // Matches any run of CR and LF characters, so "\r\n" or several blank lines count as one
        // separator.
        String delims = "[\r\n]+";
        String[] tokens = categoryAndSubcategoryNames.split(delims);
        // Example: "Yoga\nHatha" gives tokens ["Yoga", "Hatha"] and a query on both names. Any
        // tokens after the second are ignored.
        if(tokens.length > 1) {
            categoryName = tokens[0];
            subCategoryName = tokens[1];
           return mEventDao.getEventsWithCategoryAndSubcategoryName(activityName, categoryName, subCategoryName);
        }else {
            // Example: "Yoga" gives one token and a category-only query. An empty input splits
            // into a single empty token, so the query runs with category "".
            categoryName = tokens[0];
            return mEventDao.getEventsWithCategoryName(activityName, categoryName);
        }
    }

    public Event getNextEvent(String gymId){
        // The DAO receives the current wall-clock time in milliseconds and chooses the event
        // relative to that moment.
        long currentMillis = System.currentTimeMillis();
        return mEventDao.getNextEvent(gymId, currentMillis);
    }

    public Event getNextFavoriteEvent(final Context context){
        long currentMillis = System.currentTimeMillis();
        // Uses the same current-time cutoff as getNextEvent, but searches only rows flagged as
        // saved.
        return mFavoriteDao.getNextFavoriteEvent(currentMillis, IS_EVENT_SAVED);
    }

    public String getSelectedGymName(String gymId){

        // The gym row is looked up first, and GymHelper derives the display name from it.
        return GymHelper.getSelectedGymName( mGymDao.getSelectedGym(gymId));
    }

    public List<Gym> getSortGymListByDistance(List<Gym> gyms){

        // Only the chain id of the first gym is read. The returned list is a fresh DAO query of
        // every gym in that chain, sorted by distance, not the caller's list reordered. A null or
        // empty input is returned as given.
        if(gyms !=null && !gyms.isEmpty()) {
            String chainId = gyms.get(0).getChainId();
            gyms = mGymDao.getAllGymsSortedByDistance(chainId);
        }
        return gyms;
    }

    public void saveAllArticlesData(String jsonResponse){
        // A null response leaves stored articles as they are. Parsed articles are saved without
        // deleting existing rows first.
        if(jsonResponse != null) {
            List<Article> articles = ArticleHelper.getArticleListFromJson(jsonResponse);
            mArticleDao.saveAllArticlesData(articles);
        }
    }

    public void saveAllBookItData(String jsonResponse, String gymId) {
        // Fetch bookits
        if (jsonResponse != null) {
            // The gym id is handed to the helper along with the JSON, and the parsed list is saved
            // without clearing old rows.
            List<BookIt> bookItList = BookItHelper.getBookItListFromJson(jsonResponse, gymId);
            // Update data in the database
            mBookItDao.saveAllBookItData(bookItList);
        }
    }

    public void saveAllChainGymsData(String jsonResponse, String chainId){
        // Fetch data
        List<Gym> gyms = GymHelper.getChainGymListFromJson(jsonResponse, chainId);
        // Old gyms are deleted only when the parse yields at least one gym, so an empty parse
        // keeps the current list.
        if(!gyms.isEmpty()) {
            // Delete old content
           mGymDao.deleteAllGyms();
            // Save new content
           mGymDao.saveAllGymData(gyms);
        }
    }

    public void saveAllEventsData(String jsonResponse, Context context, List<String> activityNames){
      List<Event> events = EventHelper.getEventListFromJson(jsonResponse, context, activityNames);
        // Unlike most save methods here, every event is deleted before saving, even when the
        // parsed list is empty. An empty response therefore clears all events.
        mEventDao.deleteAllEvents();
        mEventDao.saveAllEventsData(events);
    }

    public void saveAllFreeTrialPassData(String docId, String gymId, String memberId, String startDate, String endDate, String status){
        // Builds one pass from the given fields and saves that single entity.
        FreeTrialPass freeTrialPass= FreeTrialPassHelper
                .getFreeTrialPassData(gymId, memberId, startDate, endDate, status);
        mFreeTrialPassDao.saveAllFreeTrialPassData(freeTrialPass);
    }

    /**
     * Returns the number of parsed gyms. When that number is 0 nothing is written, and existing
     * gyms are not deleted in either case.
     */
    public int saveAllGymData(String jsonResponse){
        // Fetch gyms
        List<Gym> gyms = GymHelper.getGymListFromJson(jsonResponse);
        // Update data in the database
        if(!gyms.isEmpty()) {
            mGymDao.saveAllGymData(gyms);
        }
        return gyms.size();
    }

    public void saveAllMembershipData(String membershipJsonResponse, String chainId) {
        // Fetch membership data
        if (membershipJsonResponse != null) {
            // The chain id goes to the helper. Nothing is saved when the response is null or
            // parses to an empty list.
            List<MembershipData> membershipDataList = MembershipDataHelper
                    .getMembershipDataListFromJson(membershipJsonResponse, chainId);
            // Update data in the database
            if(!membershipDataList.isEmpty()) {
                mMembershipDataDao.saveAllMembershipData(membershipDataList);
            }
        }
    }

    public void saveAllNewsAndInfoCategoriesData(String categoryData){

        if(categoryData != null) {
            // Existing categories are not removed here. clearAllNewsAndInfoCategoriesData is the
            // separate call that clears them.
            List<NewsAndInfoCategory> newsAndInfoCategories = NewsAndInfoCategoryHelper.getNewsAndInfoCategoryList(categoryData);
            if(!newsAndInfoCategories.isEmpty()) {
                mNewsAndInfoCategoryDao.saveAllNewsAndInfoCategoriesData(newsAndInfoCategories);
            }
        }
    }

    public void saveAllNotificationData(String jsonResponse) {
        // Fetch notifications
        if (jsonResponse != null) {
            // Notifications are added without deleting older ones. A null or empty result writes
            // nothing.
            List<Notification> notificationList = NotificationHelper.getNotificationList(jsonResponse);
            if(!notificationList.isEmpty()) {
                // Update data in the database
                mNotificationDao.saveAllNotifications(notificationList);
            }
        }
    }

    public void saveAllPromotionsData(String jsonResponse){
        //clear data
        mPromotionDao.deleteAllPromotions();
        if(jsonResponse != null) {
          List<Promotion> promotions = PromotionHelper.getPromotionsListFromJson(jsonResponse);
          mPromotionDao.saveAllPromotionsData(promotions);
        }
    }

    public void saveChainFeatureData(String jsonResponse, String gymId){
        // Parsing happens first, and the next delete runs whatever the parse returns.
        List<ChainFeature> chainFeatureList = ChainFeatureHelper.getChainFeatureListFromJson(jsonResponse, gymId);
        // Rows for other gyms are removed on every call, before the current gym's rows are
        // handled.
        mChainFeatureDao.deleteChainFeaturesOfGymsExceptCurrentGym(gymId);
        // If incoming result has nothing, then delete all of the features present in the current gym
        if(chainFeatureList.isEmpty()){
            // An empty parse clears the current gym's features as well.
            mChainFeatureDao.deleteChainFeaturesOfCurrentGym(gymId);
        } // Otherwise, save the incoming features
        else{
            mChainFeatureDao.saveChainFeatureData(chainFeatureList);
        }
    }

    public void saveCurrentGymContactInfo(String jsonResponse, String gymId){
        // The gym id is handed to the helper with the JSON, and the parsed list is saved as is.
        List<Phone> phones = PhoneHelper.getGymContactListFromJson(jsonResponse, gymId);
        mPhoneDao.saveCurrentGymContactInfo(phones);
    }

    public void saveEventBookingStatus(String eventKey, String isAvailable, int slotsAvailable) {
        // Both updates are keyed by the same event key and run one after the other: booking status
        // first, then the slot count.
        mEventDao.updateEventBookingStatus(eventKey, isAvailable);
        mEventDao.updateSlotsAvailable(eventKey, slotsAvailable);
    }

    public void saveHomeScreenImagesData(String jsonResponse){
        // The delete runs before parsing, so an empty parse leaves no images. Home tiles behave
        // the other way and keep their old rows on an empty parse.
        mHomeScreenImageDao.deleteHomeScreenImagesData();
        List<HomeScreenImage> homeScreen = HomeScreenImageHelper.getHomeScreenImagesFromJson(jsonResponse);
        if(!homeScreen.isEmpty()) {
            mHomeScreenImageDao.saveHomeScreenImagesData(homeScreen);
        }
    }

    public void saveHomeTilesData(String jsonResponse) {
        // Fetch home tiles data
        List<HomeTile> homeTiles = HomeTileHelper.getHomeTileListFromJson(jsonResponse);

        // Old tiles are deleted only when new ones were parsed, so an empty response keeps the
        // existing tiles.
        if(!homeTiles.isEmpty()){
            // Delete old data
            mHomeTileDao.deleteHomeTilesData();
            // Save new data
            mHomeTileDao.saveHomeTilesData(homeTiles);
        }
    }

    public void saveMemberCardData(String cardNumber, String barcode, String gymId){
        // MembershipCardHelper builds the entity from the three values, and the DAO saves that one
        // card.
        MembershipCard data = MembershipCardHelper.getMembershipCard(cardNumber, barcode, gymId);
        mMembershipCardDao.saveMemberCard(data);
    }

    public void saveMemberShipCardList(List<MembershipCard> membershipCards){
        // An empty list skips the DAO call.
        if(!membershipCards.isEmpty()) {
            mMembershipCardDao.saveMemberShipCardList(membershipCards);
        }
    }

    public void setGymDistance(List<Gym> gyms, Double latitude, Double longitude, String distanceUnit){

        // Updates distance of all gyms from the given location
        GymHelper.setGymDistance(gyms, latitude, longitude, distanceUnit);
        mGymDao.saveAllGymData(gyms);
    }

    public void setGymDistanceToZero(List<Gym> gyms){
        // Gathers only the ids, so a single DAO update can set the distance of all listed gyms to
        // 0.0.
        List<String> gymIds = new ArrayList<>();
        // Update display distance to zero
        for(Gym gym : gyms){
            gymIds.add(gym.getId());
        }
            mGymDao.setGymDistanceToZero(0.0, gymIds);


    }

    /**
     * Fetches several articles by id in a single query. This overload differs from the gym-id
     * version by parameter type only.
     */
    public List<Article> getAllArticleData(List<Integer> articleIds) {

        return mArticleDao.getArticles(articleIds);

    }

    public void clearAllNewsAndInfoCategoriesData(){

        // Removes every category row, without filtering by gym.
        mNewsAndInfoCategoryDao.clearAllNewsAndInfoCategoriesData();
    }

    public void clearTimeFiltersList(String activity){

        // Time filters are kept by EventHelper, not by a DAO.
        EventHelper.clearTimeFiltersList(activity);
    }

    public List<MembershipCard> convertOldMembershipCardsToRoomData(List<RealmMembershipCard> oldCards){

        // Only converts the Realm cards into Room entities and stores nothing. Saving is a
        // separate call to saveMemberShipCardList.
        return MembershipCardHelper.getMembershipCardFromRealm( oldCards);
    }

    public List<FreeTrialPass> convertOldTrialPassToRoomData(List<RealmFreeTrialPass> oldTrialPass){

        // Only converts the Realm passes and stores nothing. Saving is a separate call to
        // saveFreeTrialPassList.
        return RealmFreeTrialPassHelper.getFreeTrialPassData(oldTrialPass);
    }

    public void deleteAllFavoriteEvents(){

        // Deletes only the rows flagged as saved, through the saved-flag argument.
        mFavoriteDao.deleteAllFavoriteEvents(IS_EVENT_SAVED);
    }

    public void deleteAllPromotionsData(){

        mPromotionDao.deleteAllPromotions();
    }

    public void deleteHomeScreenImagesData(){

        mHomeScreenImageDao.deleteHomeScreenImagesData();
    }

    public void deleteMembershipCard(String gymId, String cardNumber){

        mMembershipCardDao.deleteMembershipCard(gymId, cardNumber);
    }

    public List<Notification> getAllAggregateAppNotifications(String gymId) {

       return mNotificationDao.getAllAggregateAppNotifications(gymId);
    }

    public List<Gym> getAllChainGyms() {

        return mGymDao.getAllChainGyms();
    }

    public List<Event> getAllEvents(String chainId) {

        return mEventDao.getAllEvents(chainId);
    }

    public long getAllEventsCount(String chainId) {

        return mEventDao.getAllEventsCount(chainId);
    }

    public List<Event> getAllFavoriteEvents(){
        return mFavoriteDao.getAllFavoriteEvents(IS_EVENT_SAVED);
    }

    public List<String> getAllFavoriteInstructorList() {
        return mFavoriteDao.getAllFavoriteInstructorList(IS_EVENT_SAVED);
    }

    public List<Gym> getAllGyms(String gymId) {
        return mGymDao.getAllGymsSortedByDistance(gymId);
    }

    public long getAllGymsCount(String gymId) {
        return mGymDao.getAllGymsCount(gymId);
    }

    public List<String> getAllLocationGymIds(String gymId) {
        return mGymDao.getAllLocationGymIds(gymId);
    }

    public List<MembershipCard> getAllMembershipCards(String chainId){
        return mMembershipCardDao.getAllMembershipCards(chainId);
    }

    public List<NewsAndInfoCategory> getAllNewsAndInfoCategoriesData(String gymId) {

        return mNewsAndInfoCategoryDao.getAllNewsAndInfoCategoriesByGymId(gymId);
    }

    public List<Notification> getAllNotifications(String gymId) {

        // The same blank markers as the home-tile fallback are passed, so the DAO can include rows
        // that have a blank gym id.
        return mNotificationDao.getAllNotifications(gymId, DEFAULT_DB_TEXT_VALUE, "");
    }

    public List<Phone> getAllPhoneNumbers(String gymId){
        return mPhoneDao.getAllPhoneNumbers(gymId);
    }

    public Article getArticleData(int articleId) {

        return mArticleDao.getArticleData(articleId);
    }

    public List<BookIt> getBookItData(String gymId) {
        return mBookItDao.getBookItData(gymId);
    }

    public List<String> getEventCategoriesByActivity(String activity){
        return mEventDao.getEventCategoriesByActivity(activity);
    }

    public List<String> getEventCategoriesByInstructor(String activity){
        return mEventDao.getEventCategoriesByInstructor(activity);
    }

    public List<String> getEventCategoriesByResource(String resourceName) {
        return mEventDao.getEventCategoriesByResource(resourceName);
    }

    public String getEventLocationName(Event event) {
        return EventHelper.getEventLocationName(event);
    }

    public List<Event> getEventsByActivityName(String chainId, String activityName) {
        return mEventDao.getEventsByActivityName(chainId, activityName);
    }

    public List<Event> getEventsWithInstructorName(String activityName, String instructorName) {
        return mEventDao.getEventsWithInstructorName(activityName, instructorName);
    }

    public List<Event> getEventsWithResourceName(String chainId, String resourceName) {
        return mEventDao.getEventsWithResourceName(chainId, resourceName);
    }

    /**
     * Computes the result from the given events alone and does not query the database.
     */
    public List<Integer> getFavoriteDateSeparators(List<Event> events) {
        return FavoriteHelper.getFavoriteDateSeparators(events);
    }

    public String getFavoriteEventLocationName(Event eventDetail) {
        return FavoriteHelper.getFavoriteEventLocationName(eventDetail);
    }

    public List<Gym> getFilteredGymsForResultIds( List<String> gymIds, Context context) {
        // The chain id comes from Preferences rather than from the gyms, and it narrows the
        // distance-sorted query to the given ids.
        return mGymDao.getAllGymsSortedByDistanceAndGymIds(Preferences.getCurrentChainIDFromPreference(context), gymIds);

    }

    public List<FreeTrialPass> getFreeTrialPasses(String gymId) {

        return mFreeTrialPassDao.getFreeTrialPasses(gymId);
    }

    public long getMembershipCardCount(String gymId) {

        return mMembershipCardDao.getMembershipCardCount(gymId);
    }

    public MembershipData getMembershipData( String gymId) {

        return mMembershipDataDao.getMembershipData(gymId);
    }

    public NewsAndInfoCategory getNewsAndInfoCategoriesData(int categoryId) {
        return mNewsAndInfoCategoryDao.getNewsAndInfoCategoryById(categoryId);
    }

    public Event getSelectedEvent(String eventId){
        return mEventDao.getSelectedEvent(eventId);
    }

    public Gym getSelectedGym(String gymId) {
        return mGymDao.getSelectedGym(gymId);
    }

    public List<String> getSelectedTimeFiltersList(String activity){
        // Read from EventHelper's storage, the same place setSelectedTimeFilterList writes to.
        return EventHelper.getSelectedTimeFiltersList(activity);
    }

    public AbstractTile.TileType getTileType(String configName){

        // A pure lookup that maps a config name to a tile type through HomeTileHelper.
        return HomeTileHelper.getTileType(configName);
    }

    public List<Event> getUserFavoriteEvents(final Context context) {

        return mFavoriteDao.getUserFavoriteEvents(IS_EVENT_SAVED);
    }

    public boolean isMembershipCardAlreadyExist(String gymId, String cardNumber){

        // Callers can check this before saveMemberCardData, to avoid a second card with the same
        // gym and number.
        return mMembershipCardDao.isMembershipCardAlreadyExist(gymId, cardNumber);
    }

    public void saveCategoriesAsynchronously(Context context, String jsonString) {
        // This method and the other asynchronous save methods below each build a task and call
        // execute. They return once the task is started, so the data may not be stored yet when
        // the caller continues.
        new ProcessEventCategoriesAPIResultAsync( context, jsonString).execute();
    }

    public void saveChainFeaturesDataAsynchronously(Context context, String jsonString, String gymId) {
        new SaveChainFeaturesDataFromAPIAsync( context,jsonString, gymId).execute();
    }

    public void saveChainGymsDataAsynchronously(Context context, String jsonString, String chainId) {

        new ProcessChainGymsAPIResultTask( context,jsonString, chainId).execute();
    }

    public void saveCurrentGymData(Gym gym) {

        // Saves one Gym entity directly, with no JSON parsing.
        mGymDao.saveCurrentGymData(gym);
    }

    public void saveEventsDataAsynchronously(Context context, String jsonString, List<String> activityNames) {

        new SaveEventsDataAsynchronously( context,jsonString, activityNames).execute();
    }

    public void saveFreeTrialPassList(List<FreeTrialPass> freeTrialPasses){

        // Bulk save of entities already built, for example the result of
        // convertOldTrialPassToRoomData.
        mFreeTrialPassDao.saveFreeTrialPassList(freeTrialPasses);

    }

    public void saveHomeTilesDataAsynchronously(Context context, String chainId, String jsonString) {
        // Only the context and JSON are handed to the task.
        new SaveHomeTilesDataFromAPIAsync( context,jsonString).execute();

    }

    public void saveLocationFeaturesDataAsynchronously(Context context, String jsonString, String gymId) {
        new SaveLocationFeaturesDataFromAPIAsync( context,jsonString, gymId).execute();
    }

    public void setEventSubcategoryToOther(Event eventDetail) {

        // Only the event's unique id is read, and that row's subcategory is set to "Others".
        mEventDao.setEventSubcategoryToOther(eventDetail.getUniqueId(), DEFAULT_SUBCATEGORY_NAME);
    }

    public void setSelectedTimeFilterList(String activity, List<String> selectedFilters){

        // Stores the selection per activity in EventHelper. getSelectedTimeFiltersList reads it
        // back.
        EventHelper.setSelectedTimeFilterList(activity, selectedFilters);
    }
}
