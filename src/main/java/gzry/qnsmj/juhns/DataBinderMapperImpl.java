/*
 * Maps the app's binding layouts to their binding classes. TAG_TO_LAYOUT turns the tag on a
 * layout's root into that layout's id, and getLayoutId exposes it, returning 0 when nothing
 * matches. getDataBinder turns a layout id plus the inflated root into a new binding Impl, whose
 * constructor finds the views and queues a first rebind. The map and the switch list the same 102
 * layouts in the same order, so a layout added to one must be added to the other.
 */
package gzry.qnsmj.juhns;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import flc.ast.databinding.ActivityAddBindingImpl;
import flc.ast.databinding.ActivityAddCameraBindingImpl;
import flc.ast.databinding.ActivityAnimResultBindingImpl;
import flc.ast.databinding.ActivityAppBindingImpl;
import flc.ast.databinding.ActivityBankResultBindingImpl;
import flc.ast.databinding.ActivityBusinessResultBindingImpl;
import flc.ast.databinding.ActivityDetailSortBindingImpl;
import flc.ast.databinding.ActivityDocDetailBindingImpl;
import flc.ast.databinding.ActivityDocScanCameraBindingImpl;
import flc.ast.databinding.ActivityDocScanMulResultBindingImpl;
import flc.ast.databinding.ActivityDocScanResultBindingImpl;
import flc.ast.databinding.ActivityDocumentScanResultBindingImpl;
import flc.ast.databinding.ActivityFileManageBindingImpl;
import flc.ast.databinding.ActivityFileScanBindingImpl;
import flc.ast.databinding.ActivityFolderDetailBindingImpl;
import flc.ast.databinding.ActivityGalleryBindingImpl;
import flc.ast.databinding.ActivityHomeBindingImpl;
import flc.ast.databinding.ActivityIdResultBindingImpl;
import flc.ast.databinding.ActivityIdentificationResultBindingImpl;
import flc.ast.databinding.ActivityImg2PdfResultBindingImpl;
import flc.ast.databinding.ActivityInputFileBindingImpl;
import flc.ast.databinding.ActivityMultiplyPhotoEditBindingImpl;
import flc.ast.databinding.ActivityPdf2ImgBindingImpl;
import flc.ast.databinding.ActivityPdf2ImgResultBindingImpl;
import flc.ast.databinding.ActivityPhotoIntensifyBindingImpl;
import flc.ast.databinding.ActivityPhotoResumeBindingImpl;
import flc.ast.databinding.ActivityPicLongMergeBindingImpl;
import flc.ast.databinding.ActivityPlantResultBindingImpl;
import flc.ast.databinding.ActivityPrivacyFolderBindingImpl;
import flc.ast.databinding.ActivityRecTextCameraBindingImpl;
import flc.ast.databinding.ActivityRecTextResultBindingImpl;
import flc.ast.databinding.ActivityScanCameraBindingImpl;
import flc.ast.databinding.ActivityScanImageBindingImpl;
import flc.ast.databinding.ActivityScanImgBindingImpl;
import flc.ast.databinding.ActivityScanRecordBindingImpl;
import flc.ast.databinding.ActivitySearchBindingImpl;
import flc.ast.databinding.ActivitySeeAudioBindingImpl;
import flc.ast.databinding.ActivitySeePicBindingImpl;
import flc.ast.databinding.ActivitySeeVideoBindingImpl;
import flc.ast.databinding.ActivitySelectPhotoBindingImpl;
import flc.ast.databinding.ActivityShotResultBindingImpl;
import flc.ast.databinding.ActivityTextIdentificationBindingImpl;
import flc.ast.databinding.ActivityTransferBindingImpl;
import flc.ast.databinding.ActivityTranslateBindingImpl;
import flc.ast.databinding.ActivityWaterMarkBindingImpl;
import flc.ast.databinding.ActivityWordDetailsBindingImpl;
import flc.ast.databinding.DialogAddFileStyleBindingImpl;
import flc.ast.databinding.DialogAttributeBindingImpl;
import flc.ast.databinding.DialogCleanBindingImpl;
import flc.ast.databinding.DialogCopyStyleBindingImpl;
import flc.ast.databinding.DialogDeleteStyleBindingImpl;
import flc.ast.databinding.DialogDocTagStyleBindingImpl;
import flc.ast.databinding.DialogEditFileStyleBindingImpl;
import flc.ast.databinding.DialogInputPwdStyleBindingImpl;
import flc.ast.databinding.DialogInputQuestionStyleBindingImpl;
import flc.ast.databinding.DialogLanguageStyleBindingImpl;
import flc.ast.databinding.DialogMoreBindingImpl;
import flc.ast.databinding.DialogNoSaveStyleBindingImpl;
import flc.ast.databinding.DialogProgressStyleBindingImpl;
import flc.ast.databinding.DialogRenameStyleBindingImpl;
import flc.ast.databinding.DialogSetPwdStyleBindingImpl;
import flc.ast.databinding.DialogSortStyleBindingImpl;
import flc.ast.databinding.DialogTagManagerStyleBindingImpl;
import flc.ast.databinding.DialogTranslationBindingImpl;
import flc.ast.databinding.FragmentAdjustBindingImpl;
import flc.ast.databinding.FragmentClipsBindingImpl;
import flc.ast.databinding.FragmentDocBindingImpl;
import flc.ast.databinding.FragmentFileManageBindingImpl;
import flc.ast.databinding.FragmentFilterBindingImpl;
import flc.ast.databinding.FragmentPlantRecognitionBindingImpl;
import flc.ast.databinding.FragmentRotateBindingImpl;
import flc.ast.databinding.FragmentScanBindingImpl;
import flc.ast.databinding.FragmentToolBindingImpl;
import flc.ast.databinding.ItemFileManageBindingImpl;
import flc.ast.databinding.ItemGalleryBindingImpl;
import flc.ast.databinding.ItemPlantBindingImpl;
import flc.ast.databinding.ItemRvAlbumChildStyleBindingImpl;
import flc.ast.databinding.ItemRvAllFileStyleBindingImpl;
import flc.ast.databinding.ItemRvAngleStyleBindingImpl;
import flc.ast.databinding.ItemRvBgColorStyleBindingImpl;
import flc.ast.databinding.ItemRvCardStyleBindingImpl;
import flc.ast.databinding.ItemRvDocDetailListStyleBindingImpl;
import flc.ast.databinding.ItemRvFileClassifyListStyleBindingImpl;
import flc.ast.databinding.ItemRvFileStyleBindingImpl;
import flc.ast.databinding.ItemRvFolderListStyleBindingImpl;
import flc.ast.databinding.ItemRvImgFilterStyleBindingImpl;
import flc.ast.databinding.ItemRvMoveSortStyleBindingImpl;
import flc.ast.databinding.ItemRvMulScanStyleBindingImpl;
import flc.ast.databinding.ItemRvPdfStyleBindingImpl;
import flc.ast.databinding.ItemRvRecentStyleBindingImpl;
import flc.ast.databinding.ItemRvScanRecordStyleBindingImpl;
import flc.ast.databinding.ItemRvShowAllFileStyleBindingImpl;
import flc.ast.databinding.ItemRvShowFolderStyleBindingImpl;
import flc.ast.databinding.ItemRvSortStyleBindingImpl;
import flc.ast.databinding.ItemRvTabStyleBindingImpl;
import flc.ast.databinding.ItemRvTagListStyleBindingImpl;
import flc.ast.databinding.ItemRvTagShowStyleBindingImpl;
import flc.ast.databinding.ItemRvTagStyleBindingImpl;
import flc.ast.databinding.ItemShotBindingImpl;
import flc.ast.databinding.ItemShowTagStyleBindingImpl;
import flc.ast.databinding.ItemTagInfoStyleBindingImpl;
import flc.ast.databinding.ItemTranslateBindingImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's layout-to-binding map: each binding layout's id to a new instance of its binding, and each
 * root tag ("layout/NAME_0", set on the root of every binding layout) to its layout id.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Filled once in the static block and only read afterwards, by getLayoutId.
     */
    private static final Map<String, Integer> TAG_TO_LAYOUT = new HashMap<>();

    static {
        // Activity layouts. Each key is "layout/" plus the layout's file name plus "_0", and it
        // must match the root tag exactly; a mismatch makes getLayoutId return 0.
        TAG_TO_LAYOUT.put("layout/activity_add_0", R.layout.activity_add);
        TAG_TO_LAYOUT.put("layout/activity_add_camera_0", R.layout.activity_add_camera);
        TAG_TO_LAYOUT.put("layout/activity_anim_result_0", R.layout.activity_anim_result);
        TAG_TO_LAYOUT.put("layout/activity_app_0", R.layout.activity_app);
        TAG_TO_LAYOUT.put("layout/activity_bank_result_0", R.layout.activity_bank_result);
        TAG_TO_LAYOUT.put("layout/activity_business_result_0", R.layout.activity_business_result);
        TAG_TO_LAYOUT.put("layout/activity_detail_sort_0", R.layout.activity_detail_sort);
        TAG_TO_LAYOUT.put("layout/activity_doc_detail_0", R.layout.activity_doc_detail);
        TAG_TO_LAYOUT.put("layout/activity_doc_scan_camera_0", R.layout.activity_doc_scan_camera);
        TAG_TO_LAYOUT.put("layout/activity_doc_scan_mul_result_0", R.layout.activity_doc_scan_mul_result);
        TAG_TO_LAYOUT.put("layout/activity_doc_scan_result_0", R.layout.activity_doc_scan_result);
        TAG_TO_LAYOUT.put("layout/activity_document_scan_result_0", R.layout.activity_document_scan_result);
        TAG_TO_LAYOUT.put("layout/activity_file_manage_0", R.layout.activity_file_manage);
        TAG_TO_LAYOUT.put("layout/activity_file_scan_0", R.layout.activity_file_scan);
        TAG_TO_LAYOUT.put("layout/activity_folder_detail_0", R.layout.activity_folder_detail);
        TAG_TO_LAYOUT.put("layout/activity_gallery_0", R.layout.activity_gallery);
        TAG_TO_LAYOUT.put("layout/activity_home_0", R.layout.activity_home);
        TAG_TO_LAYOUT.put("layout/activity_id_result_0", R.layout.activity_id_result);
        TAG_TO_LAYOUT.put("layout/activity_identification_result_0", R.layout.activity_identification_result);
        // Keys follow the layout file name, not the binding class name: activity_img2_pdf_result
        // belongs to ActivityImg2PdfResultBindingImpl.
        TAG_TO_LAYOUT.put("layout/activity_img2_pdf_result_0", R.layout.activity_img2_pdf_result);
        TAG_TO_LAYOUT.put("layout/activity_input_file_0", R.layout.activity_input_file);
        TAG_TO_LAYOUT.put("layout/activity_multiply_photo_edit_0", R.layout.activity_multiply_photo_edit);
        // activity_pdf2_img and activity_pdf_2_img_result differ in their underscores, and each
        // key copies its own file name exactly.
        TAG_TO_LAYOUT.put("layout/activity_pdf2_img_0", R.layout.activity_pdf2_img);
        // Built by ActivityPdf2ImgResultBindingImpl, whose name drops the underscore around the 2.
        TAG_TO_LAYOUT.put("layout/activity_pdf_2_img_result_0", R.layout.activity_pdf_2_img_result);
        TAG_TO_LAYOUT.put("layout/activity_photo_intensify_0", R.layout.activity_photo_intensify);
        TAG_TO_LAYOUT.put("layout/activity_photo_resume_0", R.layout.activity_photo_resume);
        TAG_TO_LAYOUT.put("layout/activity_pic_long_merge_0", R.layout.activity_pic_long_merge);
        TAG_TO_LAYOUT.put("layout/activity_plant_result_0", R.layout.activity_plant_result);
        TAG_TO_LAYOUT.put("layout/activity_privacy_folder_0", R.layout.activity_privacy_folder);
        TAG_TO_LAYOUT.put("layout/activity_rec_text_camera_0", R.layout.activity_rec_text_camera);
        TAG_TO_LAYOUT.put("layout/activity_rec_text_result_0", R.layout.activity_rec_text_result);
        TAG_TO_LAYOUT.put("layout/activity_scan_camera_0", R.layout.activity_scan_camera);
        // activity_scan_image and activity_scan_img are two separate layouts, each with its own
        // entry and binding class.
        TAG_TO_LAYOUT.put("layout/activity_scan_image_0", R.layout.activity_scan_image);
        TAG_TO_LAYOUT.put("layout/activity_scan_img_0", R.layout.activity_scan_img);
        TAG_TO_LAYOUT.put("layout/activity_scan_record_0", R.layout.activity_scan_record);
        TAG_TO_LAYOUT.put("layout/activity_search_0", R.layout.activity_search);
        TAG_TO_LAYOUT.put("layout/activity_see_audio_0", R.layout.activity_see_audio);
        TAG_TO_LAYOUT.put("layout/activity_see_pic_0", R.layout.activity_see_pic);
        TAG_TO_LAYOUT.put("layout/activity_see_video_0", R.layout.activity_see_video);
        TAG_TO_LAYOUT.put("layout/activity_select_photo_0", R.layout.activity_select_photo);
        TAG_TO_LAYOUT.put("layout/activity_shot_result_0", R.layout.activity_shot_result);
        TAG_TO_LAYOUT.put("layout/activity_text_identification_0", R.layout.activity_text_identification);
        TAG_TO_LAYOUT.put("layout/activity_transfer_0", R.layout.activity_transfer);
        TAG_TO_LAYOUT.put("layout/activity_translate_0", R.layout.activity_translate);
        TAG_TO_LAYOUT.put("layout/activity_water_mark_0", R.layout.activity_water_mark);
        TAG_TO_LAYOUT.put("layout/activity_word_details_0", R.layout.activity_word_details);
        // Dialog layouts. The dialogs' getLayoutId methods return these ids, for example
        // dialog_delete_style for DeleteDialog.
        TAG_TO_LAYOUT.put("layout/dialog_add_file_style_0", R.layout.dialog_add_file_style);
        TAG_TO_LAYOUT.put("layout/dialog_attribute_0", R.layout.dialog_attribute);
        TAG_TO_LAYOUT.put("layout/dialog_clean_0", R.layout.dialog_clean);
        TAG_TO_LAYOUT.put("layout/dialog_copy_style_0", R.layout.dialog_copy_style);
        // The layout behind DeleteDialog; the case for it builds DialogDeleteStyleBindingImpl.
        TAG_TO_LAYOUT.put("layout/dialog_delete_style_0", R.layout.dialog_delete_style);
        TAG_TO_LAYOUT.put("layout/dialog_doc_tag_style_0", R.layout.dialog_doc_tag_style);
        TAG_TO_LAYOUT.put("layout/dialog_edit_file_style_0", R.layout.dialog_edit_file_style);
        TAG_TO_LAYOUT.put("layout/dialog_input_pwd_style_0", R.layout.dialog_input_pwd_style);
        TAG_TO_LAYOUT.put("layout/dialog_input_question_style_0", R.layout.dialog_input_question_style);
        TAG_TO_LAYOUT.put("layout/dialog_language_style_0", R.layout.dialog_language_style);
        TAG_TO_LAYOUT.put("layout/dialog_more_0", R.layout.dialog_more);
        TAG_TO_LAYOUT.put("layout/dialog_no_save_style_0", R.layout.dialog_no_save_style);
        TAG_TO_LAYOUT.put("layout/dialog_progress_style_0", R.layout.dialog_progress_style);
        // The layout behind RenameDialog; the case for it builds DialogRenameStyleBindingImpl.
        TAG_TO_LAYOUT.put("layout/dialog_rename_style_0", R.layout.dialog_rename_style);
        TAG_TO_LAYOUT.put("layout/dialog_set_pwd_style_0", R.layout.dialog_set_pwd_style);
        TAG_TO_LAYOUT.put("layout/dialog_sort_style_0", R.layout.dialog_sort_style);
        TAG_TO_LAYOUT.put("layout/dialog_tag_manager_style_0", R.layout.dialog_tag_manager_style);
        TAG_TO_LAYOUT.put("layout/dialog_translation_0", R.layout.dialog_translation);
        // Fragment layouts, which are found the same way as the activity layouts.
        TAG_TO_LAYOUT.put("layout/fragment_adjust_0", R.layout.fragment_adjust);
        TAG_TO_LAYOUT.put("layout/fragment_clips_0", R.layout.fragment_clips);
        TAG_TO_LAYOUT.put("layout/fragment_doc_0", R.layout.fragment_doc);
        TAG_TO_LAYOUT.put("layout/fragment_file_manage_0", R.layout.fragment_file_manage);
        TAG_TO_LAYOUT.put("layout/fragment_filter_0", R.layout.fragment_filter);
        TAG_TO_LAYOUT.put("layout/fragment_plant_recognition_0", R.layout.fragment_plant_recognition);
        TAG_TO_LAYOUT.put("layout/fragment_rotate_0", R.layout.fragment_rotate);
        TAG_TO_LAYOUT.put("layout/fragment_scan_0", R.layout.fragment_scan);
        // The layout that ToolFragment.onCreate returns.
        TAG_TO_LAYOUT.put("layout/fragment_tool_0", R.layout.fragment_tool);
        // List item layouts, inflated once per row by the lists that use them.
        TAG_TO_LAYOUT.put("layout/item_file_manage_0", R.layout.item_file_manage);
        TAG_TO_LAYOUT.put("layout/item_gallery_0", R.layout.item_gallery);
        TAG_TO_LAYOUT.put("layout/item_plant_0", R.layout.item_plant);
        TAG_TO_LAYOUT.put("layout/item_rv_album_child_style_0", R.layout.item_rv_album_child_style);
        TAG_TO_LAYOUT.put("layout/item_rv_all_file_style_0", R.layout.item_rv_all_file_style);
        TAG_TO_LAYOUT.put("layout/item_rv_angle_style_0", R.layout.item_rv_angle_style);
        TAG_TO_LAYOUT.put("layout/item_rv_bg_color_style_0", R.layout.item_rv_bg_color_style);
        TAG_TO_LAYOUT.put("layout/item_rv_card_style_0", R.layout.item_rv_card_style);
        TAG_TO_LAYOUT.put("layout/item_rv_doc_detail_list_style_0", R.layout.item_rv_doc_detail_list_style);
        TAG_TO_LAYOUT.put("layout/item_rv_file_classify_list_style_0", R.layout.item_rv_file_classify_list_style);
        TAG_TO_LAYOUT.put("layout/item_rv_file_style_0", R.layout.item_rv_file_style);
        TAG_TO_LAYOUT.put("layout/item_rv_folder_list_style_0", R.layout.item_rv_folder_list_style);
        TAG_TO_LAYOUT.put("layout/item_rv_img_filter_style_0", R.layout.item_rv_img_filter_style);
        TAG_TO_LAYOUT.put("layout/item_rv_move_sort_style_0", R.layout.item_rv_move_sort_style);
        TAG_TO_LAYOUT.put("layout/item_rv_mul_scan_style_0", R.layout.item_rv_mul_scan_style);
        TAG_TO_LAYOUT.put("layout/item_rv_pdf_style_0", R.layout.item_rv_pdf_style);
        TAG_TO_LAYOUT.put("layout/item_rv_recent_style_0", R.layout.item_rv_recent_style);
        TAG_TO_LAYOUT.put("layout/item_rv_scan_record_style_0", R.layout.item_rv_scan_record_style);
        TAG_TO_LAYOUT.put("layout/item_rv_show_all_file_style_0", R.layout.item_rv_show_all_file_style);
        TAG_TO_LAYOUT.put("layout/item_rv_show_folder_style_0", R.layout.item_rv_show_folder_style);
        TAG_TO_LAYOUT.put("layout/item_rv_sort_style_0", R.layout.item_rv_sort_style);
        TAG_TO_LAYOUT.put("layout/item_rv_tab_style_0", R.layout.item_rv_tab_style);
        TAG_TO_LAYOUT.put("layout/item_rv_tag_list_style_0", R.layout.item_rv_tag_list_style);
        TAG_TO_LAYOUT.put("layout/item_rv_tag_show_style_0", R.layout.item_rv_tag_show_style);
        TAG_TO_LAYOUT.put("layout/item_rv_tag_style_0", R.layout.item_rv_tag_style);
        TAG_TO_LAYOUT.put("layout/item_shot_0", R.layout.item_shot);
        // Root tag of the row built by ItemShowTagStyleBindingImpl.
        TAG_TO_LAYOUT.put("layout/item_show_tag_style_0", R.layout.item_show_tag_style);
        // Root tag of the row built by ItemTagInfoStyleBindingImpl.
        TAG_TO_LAYOUT.put("layout/item_tag_info_style_0", R.layout.item_tag_info_style);
        // Last entry; HashMap.put would overwrite a repeated key, and no key here repeats.
        TAG_TO_LAYOUT.put("layout/item_translate_0", R.layout.item_translate);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // A switch over R.layout values compiles only because those fields are compile-time
        // constants in this module.
        switch (layoutId) {
            // Activity layouts. Each case builds a new binding for the given root, and the Impl
            // constructor maps that root's views.
            case R.layout.activity_add:
                return new ActivityAddBindingImpl(bindingComponent, view);
            case R.layout.activity_add_camera:
                return new ActivityAddCameraBindingImpl(bindingComponent, view);
            case R.layout.activity_anim_result:
                return new ActivityAnimResultBindingImpl(bindingComponent, view);
            case R.layout.activity_app:
                return new ActivityAppBindingImpl(bindingComponent, view);
            case R.layout.activity_bank_result:
                return new ActivityBankResultBindingImpl(bindingComponent, view);
            case R.layout.activity_business_result:
                return new ActivityBusinessResultBindingImpl(bindingComponent, view);
            case R.layout.activity_detail_sort:
                return new ActivityDetailSortBindingImpl(bindingComponent, view);
            case R.layout.activity_doc_detail:
                return new ActivityDocDetailBindingImpl(bindingComponent, view);
            case R.layout.activity_doc_scan_camera:
                return new ActivityDocScanCameraBindingImpl(bindingComponent, view);
            case R.layout.activity_doc_scan_mul_result:
                return new ActivityDocScanMulResultBindingImpl(bindingComponent, view);
            case R.layout.activity_doc_scan_result:
                return new ActivityDocScanResultBindingImpl(bindingComponent, view);
            case R.layout.activity_document_scan_result:
                return new ActivityDocumentScanResultBindingImpl(bindingComponent, view);
            case R.layout.activity_file_manage:
                return new ActivityFileManageBindingImpl(bindingComponent, view);
            case R.layout.activity_file_scan:
                return new ActivityFileScanBindingImpl(bindingComponent, view);
            case R.layout.activity_folder_detail:
                return new ActivityFolderDetailBindingImpl(bindingComponent, view);
            case R.layout.activity_gallery:
                return new ActivityGalleryBindingImpl(bindingComponent, view);
            case R.layout.activity_home:
                return new ActivityHomeBindingImpl(bindingComponent, view);
            case R.layout.activity_id_result:
                return new ActivityIdResultBindingImpl(bindingComponent, view);
            case R.layout.activity_identification_result:
                return new ActivityIdentificationResultBindingImpl(bindingComponent, view);
            case R.layout.activity_img2_pdf_result:
                return new ActivityImg2PdfResultBindingImpl(bindingComponent, view);
            case R.layout.activity_input_file:
                return new ActivityInputFileBindingImpl(bindingComponent, view);
            case R.layout.activity_multiply_photo_edit:
                return new ActivityMultiplyPhotoEditBindingImpl(bindingComponent, view);
            case R.layout.activity_pdf2_img:
                return new ActivityPdf2ImgBindingImpl(bindingComponent, view);
            // activity_pdf_2_img_result maps to ActivityPdf2ImgResultBindingImpl, matching the map
            // entry that has the same underscores.
            case R.layout.activity_pdf_2_img_result:
                return new ActivityPdf2ImgResultBindingImpl(bindingComponent, view);
            case R.layout.activity_photo_intensify:
                return new ActivityPhotoIntensifyBindingImpl(bindingComponent, view);
            case R.layout.activity_photo_resume:
                return new ActivityPhotoResumeBindingImpl(bindingComponent, view);
            case R.layout.activity_pic_long_merge:
                return new ActivityPicLongMergeBindingImpl(bindingComponent, view);
            case R.layout.activity_plant_result:
                return new ActivityPlantResultBindingImpl(bindingComponent, view);
            case R.layout.activity_privacy_folder:
                return new ActivityPrivacyFolderBindingImpl(bindingComponent, view);
            case R.layout.activity_rec_text_camera:
                return new ActivityRecTextCameraBindingImpl(bindingComponent, view);
            case R.layout.activity_rec_text_result:
                return new ActivityRecTextResultBindingImpl(bindingComponent, view);
            case R.layout.activity_scan_camera:
                return new ActivityScanCameraBindingImpl(bindingComponent, view);
            case R.layout.activity_scan_image:
                return new ActivityScanImageBindingImpl(bindingComponent, view);
            case R.layout.activity_scan_img:
                return new ActivityScanImgBindingImpl(bindingComponent, view);
            case R.layout.activity_scan_record:
                return new ActivityScanRecordBindingImpl(bindingComponent, view);
            case R.layout.activity_search:
                return new ActivitySearchBindingImpl(bindingComponent, view);
            case R.layout.activity_see_audio:
                return new ActivitySeeAudioBindingImpl(bindingComponent, view);
            case R.layout.activity_see_pic:
                return new ActivitySeePicBindingImpl(bindingComponent, view);
            case R.layout.activity_see_video:
                return new ActivitySeeVideoBindingImpl(bindingComponent, view);
            case R.layout.activity_select_photo:
                return new ActivitySelectPhotoBindingImpl(bindingComponent, view);
            case R.layout.activity_shot_result:
                return new ActivityShotResultBindingImpl(bindingComponent, view);
            case R.layout.activity_text_identification:
                return new ActivityTextIdentificationBindingImpl(bindingComponent, view);
            case R.layout.activity_transfer:
                return new ActivityTransferBindingImpl(bindingComponent, view);
            case R.layout.activity_translate:
                return new ActivityTranslateBindingImpl(bindingComponent, view);
            case R.layout.activity_water_mark:
                return new ActivityWaterMarkBindingImpl(bindingComponent, view);
            case R.layout.activity_word_details:
                return new ActivityWordDetailsBindingImpl(bindingComponent, view);
            // Dialog layouts, built when a dialog's layout is bound.
            case R.layout.dialog_add_file_style:
                return new DialogAddFileStyleBindingImpl(bindingComponent, view);
            case R.layout.dialog_attribute:
                return new DialogAttributeBindingImpl(bindingComponent, view);
            case R.layout.dialog_clean:
                return new DialogCleanBindingImpl(bindingComponent, view);
            case R.layout.dialog_copy_style:
                return new DialogCopyStyleBindingImpl(bindingComponent, view);
            // This is the binding DeleteDialog reads through mDataBinding.
            case R.layout.dialog_delete_style:
                return new DialogDeleteStyleBindingImpl(bindingComponent, view);
            case R.layout.dialog_doc_tag_style:
                return new DialogDocTagStyleBindingImpl(bindingComponent, view);
            case R.layout.dialog_edit_file_style:
                return new DialogEditFileStyleBindingImpl(bindingComponent, view);
            case R.layout.dialog_input_pwd_style:
                return new DialogInputPwdStyleBindingImpl(bindingComponent, view);
            case R.layout.dialog_input_question_style:
                return new DialogInputQuestionStyleBindingImpl(bindingComponent, view);
            case R.layout.dialog_language_style:
                return new DialogLanguageStyleBindingImpl(bindingComponent, view);
            case R.layout.dialog_more:
                return new DialogMoreBindingImpl(bindingComponent, view);
            case R.layout.dialog_no_save_style:
                return new DialogNoSaveStyleBindingImpl(bindingComponent, view);
            case R.layout.dialog_progress_style:
                return new DialogProgressStyleBindingImpl(bindingComponent, view);
            // This is the binding RenameDialog reads through mDataBinding.
            case R.layout.dialog_rename_style:
                return new DialogRenameStyleBindingImpl(bindingComponent, view);
            case R.layout.dialog_set_pwd_style:
                return new DialogSetPwdStyleBindingImpl(bindingComponent, view);
            case R.layout.dialog_sort_style:
                return new DialogSortStyleBindingImpl(bindingComponent, view);
            case R.layout.dialog_tag_manager_style:
                return new DialogTagManagerStyleBindingImpl(bindingComponent, view);
            case R.layout.dialog_translation:
                return new DialogTranslationBindingImpl(bindingComponent, view);
            // Fragment layouts, in the same order as in the map.
            case R.layout.fragment_adjust:
                return new FragmentAdjustBindingImpl(bindingComponent, view);
            case R.layout.fragment_clips:
                return new FragmentClipsBindingImpl(bindingComponent, view);
            case R.layout.fragment_doc:
                return new FragmentDocBindingImpl(bindingComponent, view);
            case R.layout.fragment_file_manage:
                return new FragmentFileManageBindingImpl(bindingComponent, view);
            case R.layout.fragment_filter:
                return new FragmentFilterBindingImpl(bindingComponent, view);
            case R.layout.fragment_plant_recognition:
                return new FragmentPlantRecognitionBindingImpl(bindingComponent, view);
            case R.layout.fragment_rotate:
                return new FragmentRotateBindingImpl(bindingComponent, view);
            case R.layout.fragment_scan:
                return new FragmentScanBindingImpl(bindingComponent, view);
            // Gives ToolFragment its FragmentToolBinding, whose entry views initView wires up.
            case R.layout.fragment_tool:
                return new FragmentToolBindingImpl(bindingComponent, view);
            // List item layouts; each call makes a fresh binding for one row's root.
            case R.layout.item_file_manage:
                return new ItemFileManageBindingImpl(bindingComponent, view);
            case R.layout.item_gallery:
                return new ItemGalleryBindingImpl(bindingComponent, view);
            case R.layout.item_plant:
                return new ItemPlantBindingImpl(bindingComponent, view);
            case R.layout.item_rv_album_child_style:
                return new ItemRvAlbumChildStyleBindingImpl(bindingComponent, view);
            case R.layout.item_rv_all_file_style:
                return new ItemRvAllFileStyleBindingImpl(bindingComponent, view);
            case R.layout.item_rv_angle_style:
                return new ItemRvAngleStyleBindingImpl(bindingComponent, view);
            case R.layout.item_rv_bg_color_style:
                return new ItemRvBgColorStyleBindingImpl(bindingComponent, view);
            case R.layout.item_rv_card_style:
                return new ItemRvCardStyleBindingImpl(bindingComponent, view);
            case R.layout.item_rv_doc_detail_list_style:
                return new ItemRvDocDetailListStyleBindingImpl(bindingComponent, view);
            case R.layout.item_rv_file_classify_list_style:
                return new ItemRvFileClassifyListStyleBindingImpl(bindingComponent, view);
            case R.layout.item_rv_file_style:
                return new ItemRvFileStyleBindingImpl(bindingComponent, view);
            case R.layout.item_rv_folder_list_style:
                return new ItemRvFolderListStyleBindingImpl(bindingComponent, view);
            case R.layout.item_rv_img_filter_style:
                return new ItemRvImgFilterStyleBindingImpl(bindingComponent, view);
            case R.layout.item_rv_move_sort_style:
                return new ItemRvMoveSortStyleBindingImpl(bindingComponent, view);
            case R.layout.item_rv_mul_scan_style:
                return new ItemRvMulScanStyleBindingImpl(bindingComponent, view);
            case R.layout.item_rv_pdf_style:
                return new ItemRvPdfStyleBindingImpl(bindingComponent, view);
            case R.layout.item_rv_recent_style:
                return new ItemRvRecentStyleBindingImpl(bindingComponent, view);
            case R.layout.item_rv_scan_record_style:
                return new ItemRvScanRecordStyleBindingImpl(bindingComponent, view);
            case R.layout.item_rv_show_all_file_style:
                return new ItemRvShowAllFileStyleBindingImpl(bindingComponent, view);
            case R.layout.item_rv_show_folder_style:
                return new ItemRvShowFolderStyleBindingImpl(bindingComponent, view);
            case R.layout.item_rv_sort_style:
                return new ItemRvSortStyleBindingImpl(bindingComponent, view);
            case R.layout.item_rv_tab_style:
                return new ItemRvTabStyleBindingImpl(bindingComponent, view);
            case R.layout.item_rv_tag_list_style:
                return new ItemRvTagListStyleBindingImpl(bindingComponent, view);
            case R.layout.item_rv_tag_show_style:
                return new ItemRvTagShowStyleBindingImpl(bindingComponent, view);
            case R.layout.item_rv_tag_style:
                return new ItemRvTagStyleBindingImpl(bindingComponent, view);
            case R.layout.item_shot:
                return new ItemShotBindingImpl(bindingComponent, view);
            // The constructor maps the root and the view with id a, clears the root tag, stores
            // the binding on the root and marks it dirty.
            case R.layout.item_show_tag_style:
                return new ItemShowTagStyleBindingImpl(bindingComponent, view);
            // Built the same way as the case above, for item_tag_info_style rows.
            case R.layout.item_tag_info_style:
                return new ItemTagInfoStyleBindingImpl(bindingComponent, view);
            case R.layout.item_translate:
                return new ItemTranslateBindingImpl(bindingComponent, view);
            // Any id not listed, such as a layout without a binding class, gives null instead of
            // an exception.
            default:
                return null;
        }
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag and an unknown tag both become null here and then 0 on the next line.
        Integer layoutId = tag == null ? null : TAG_TO_LAYOUT.get(tag);
        // Unboxes only a non-null value, so a miss returns 0 instead of throwing.
        return layoutId == null ? 0 : layoutId;
    }
}
