/*
 * Holds the app's server addresses as string constants: two absolute base addresses, a shared
 * jeecg-boot/ segment, and many endpoint paths built by plain string concatenation when the class
 * initialises. The paths come in several forms: some are prefixed with secondUrl, most are bare
 * gunsApi/... strings, a few start with a slash or spell the segment out literally, and some are
 * full URLs built on baseUrl or baseH5Url. So the final request address depends on how each caller
 * joins the value it reads. Every field except Get_my_submitList_url is a static final constant
 * expression, which Java inlines into the classes that read it.
 */
package com.selnono.yunnanproperty2019.view_help;

public class UrlConfig {

    /**
     * Ends with a slash, so a path joined to it by plain concatenation is expected not to start
     * with one; Upload_img_url is the only constant below built directly on it.
     */
    public static final String baseUrl = "http://203.0.113.25:9898/";
    /**
     * Has no trailing slash; each H5 page constant at the end of the class begins with its own
     * slash to supply the separator.
     */
    public static final String baseH5Url = "http://owner-h5.example";



    /**
     * Shared segment with a trailing slash, prepended to a subset of paths at initialisation.
     * Changing it updates only the constants that reference secondUrl, not the ones that write
     * jeecg-boot/ out as literal text. Because it is a compile-time constant, classes that read it
     * or any derived path need recompiling to pick up a new value.
     */
    public static final String secondUrl = "jeecg-boot/";

    /**
     * secondUrl plus the path evaluates to jeecg-boot/gunsApi/login/selectDepart; both parts are
     * constants, so the joined string is fixed at compile time.
     */
    public static final String Login_select_depart_URL = secondUrl + "gunsApi/login/selectDepart";  //选择部门

    /**
     * Unlike the login paths around it, this one has no secondUrl prefix, so its value is exactly
     * gunsApi/login/logout.
     */
    public static final String Login_out = "gunsApi/login/logout";  //退出登录

    public static final String Get_Type_By_ID = secondUrl+"gunsApi/dict/getDictItems";  //根据ID获取类型数据

    public static final String Code_login_URL = secondUrl+"gunsApi/login/captcha";  //验证码登录 验证手机号注册与登录

    public static final String Regist_phone_Used_URL = secondUrl+"gunsApi/reg/check/mobile";  //验证手机号是否已经注册

    public static final String Regist_get_depart_URL = secondUrl+"gunsApi/depart/findOrgTree";  //注册接口获取企业树

    public static final String Regist_submit_URL = secondUrl+"gunsApi/reg/register"; //提交注册

    public static final String Get_SMS_Code_URL = secondUrl+"gunsApi/smVerify/getSmsVerify";        //获取验证码接口

    public static final String Pwd_login_URL = secondUrl+"gunsApi/login/mpwd";                  //密码登录

    public static final String Pwd_get_pwd_URL = secondUrl+"gunsApi/pwd/forget";                //忘记密码

    public static final String Pwd_change_pwd_URL = secondUrl+"gunsApi/pwd/password";           //修改密码

    /**
     * A complete address rather than a relative path, because it starts from baseUrl. Traced
     * through, the value is baseUrl, then jeecg-boot/, then /gunsApi/iosUpLoad, the last part
     * carrying its own leading slash.
     */
    public static final String Upload_img_url = baseUrl+secondUrl + "/gunsApi/iosUpLoad"; //上传头像

    public static final String Minio_update = secondUrl + "gunsApi/minioUpload"; //文件上传

    /**
     * Ends with a slash, so a name appended directly to this value becomes a further path segment
     * under download.
     */
    public static final String Down_file = secondUrl + "gunsApi/download/"; //文件下载

    /**
     * From here on, most paths are bare gunsApi/... strings without secondUrl, and each reaches
     * its caller exactly as written.
     */
    public static final String Edit_user_info_url = "gunsApi/person/edit"; //修改用户信息

    public static final String Get_user_info_url = "gunsApi/person/getUserInfo"; //获取用户信息

    public static final String Post_bind_jpush_id = "gunsApi/person/bindJpushId"; //绑定推送ID

    public static final String Get_Task_list = "gunsApi/delegate/list";  //获取任务列表

    public static final String Get_Task_Detail = "gunsApi/delegate/queryById";  //获取任务详情

    public static final String Get_accident_list = "gunsApi/report/taskList"; //获取事故和报警列表

    public static final String Comp_accident_action = "gunsApi/report/handleReport"; //处理报警确认和取消

    public static final String Get_accident_detail = "gunsApi/report/getReportInfo"; //获取事故和报警详情

    public static final String Get_depart_list = "gunsApi/depart/queryTreeList"; //获取部门树

    public static final String Ask_to_help = "gunsApi/delegate/add"; //委托请求

    public static final String Get_emp_list = "gunsApi/depart/getOrgEmpTree"; //获取联系人树

    public static final String Get_emp_tree = "gunsApi/resource/getTreeListCacheble"; //获取人员树

    /**
     * Evaluates to jeecg-boot/gunsApi/, a prefix with a trailing slash, so a relative image path
     * appended to it lands as a segment under gunsApi.
     */
    public static final String IMG_URL = secondUrl+"gunsApi/"; //图片前段

    public static final String Get_user_icon_menu = "gunsApi/login/getAppMenu"; //获取用户图标

    public static final String Get_homepage_news = "gunsApi/home/newIndex"; //获取主页消息数量

    public static final String Get_Message_menu = "gunsApi/message/msgClass"; //获取用户消息列表

    public static final String Get_messge_list_info = "gunsApi/message/meList"; //用户消息列表

    public static final String Get_my_approvel_list = "gunsApi/apply/myTasks"; //用户申请列表

    public static final String Get_can_upload_apk = "gunsApi/login/getVersion"; //获取能更新的最新版本

    public static final String Setmessage_readed = "gunsApi/message/readAll"; //设置为已经读

    public static final String Set_Type_Message_Read = "gunsApi/message/readAllByKindNum"; //设置指定类型他们为已经读

    public static final String Get_app_menu_new = "gunsApi/login/getAppMenuNew"; //工作台菜单

    public static final String Accept_repari_order = "gunsApi/repair/takingOrder"; //接受维修单

    public static final String Get_repari_list = "gunsApi/repair/otherMe"; //获取维修列表

    public static final String Get_repari_accept_list = "gunsApi/repair/dispatchMe"; //获取派给我的维修列表

    public static final String Get_repari_order_detail = "gunsApi/repair/getRepairInfo"; //获取维修单详情

    public static final String Start_repari_action = "gunsApi/repair/handleStartOrder"; //开始维修

    public static final String Get_depart_person = "gunsApi/depart/getOrgEmp"; //获取部门人

    public static final String Add_repire_order = "gunsApi/repair/quickRepair"; //添加维修单

    public static final String Comp_repari_action = "gunsApi/repair/generateBill"; //完成订单并生成账单

    public static final String Get_bind_blue_door = "gunsApi/entranceDevice/getGuardByPid"; //获取绑定所有门禁

    public static final String Get_bind_blue_type_list = "gunsApi/entranceDevice/list"; //获取绑定的门禁列表

    public static final String Get_blue_change_info = "gunsApi/entranceDevice/getNewDeviceName"; //获取新的设备名称

    public static final String Change_blue_submit = "gunsApi/entranceDevice/add"; //提交申请蓝牙

    public static final String Get_overwork_history = "gunsApi/workOvertime/history"; //历史加班信息

    public static final String Get_vacation_history = "gunsApi/leave/history"; //历史请假信息

    public static final String Get_reimbursement_history = "gunsApi/reimbursement/history"; //历史报销信息

    public static final String Get_leave_info = "gunsApi/leave/getLeaveCountByTypeId"; //获取各类剩余假期信息

    /**
     * One of the few paths in this stretch that carries secondUrl, giving
     * jeecg-boot/gunsApi/reimbursement/newApply, while the neighbouring reimbursement history path
     * stays bare.
     */
    public static final String Get_submit_reimbursement_url = secondUrl + "gunsApi/reimbursement/newApply";    //提交报销申请

    public static final String Get_contractcenter_info = "gunsApi/contract/classifyCount"; //合同中心头部信息

    /**
     * Same string as Get_contract_history_list further down, so both names point at one endpoint
     * and changing one does not change the other.
     */
    public static final String Get_contract_list = "gunsApi/contract/list"; //合同列表数据

    public static final String Get_contract_progress = "gunsApi/contract/progress"; //合同审核进度

    public static final String Get_contract_detail = "gunsApi/contract/queryById"; //合同详情

    /**
     * Prefixed with secondUrl, whereas the other leave paths (history, getLeaveCountByTypeId,
     * getDay) are bare.
     */
    public static final String Get_leave_type =   secondUrl + "gunsApi/leave/dict"; //获取用户请假类型

    public static final String Get_res_from_depart = "gunsApi/resource/queryByOrgId"; //获取资源类项目名称

    public static final String Get_yz_conversation = "gunsApi/im/getMySession"; //获取客服对话列表

    public static final String Finish_yz_conversation = "gunsApi/im/overSession"; //结束客服对话

    public static final String Get_XQ_list = "gunsApi/hc/queryXqs"; //获取项目列表数据

    public static final String Get_XQ_small_node = "gunsApi/hc/queryHouses"; //获取子站点树数据

    public static final String Get_company_tree = "gunsApi/resource/queryResourceTree"; //获取小区树信息

    /**
     * Evaluates to jeecg-boot/gunsApi/apply/getAuditorAndCc; the other apply paths in this class
     * have no prefix.
     */
    public static final String Get_Approver_Copy_person_list =   secondUrl + "gunsApi/apply/getAuditorAndCc"; //获取审批抄送人列表

    public static final String Get_Project_list = "gunsApi/yzFee/getProjectList"; //获取项目列表

    public static final String Get_my_video = "gunsApi/video/myVideo"; //我的视频列表

    /**
     * Holds the same value as Get_video_list, gunsApi/video/list, so the two constants are
     * interchangeable as long as neither is edited.
     */
    public static final String Get_other_video = "gunsApi/video/list"; //其他视频列表

    public static final String Get_Day_Charge_list  = "gunsApi/yzFee/listDayCharge"; //获取临时账单列表

    public static final String Get_door_list = "gunsApi/entrance/getUserGuard"; //获取门禁列表信息

    public static final String Get_schedule_list =  "gunsApi/workRule/list"; //获取日程列表

    public static final String Submit_schedule_info = "gunsApi/workRule/add"; //提交日程信息

    public static final String Get_home_message = "gunsApi/home/newIndexHome"; //获取首页消息

    public static final String Get_messge_list_with_type = "gunsApi/message/myMsgList"; //根据数据类型分类 分裂消息列表

    public static final String Get_video_list = "gunsApi/video/list"; //获取视频列表信息

    public static final String Search_obj_by_str = "gunsApi/resource/getItemByName"; //模糊任务列表数据

    public static final String Get_schedule_detail = "gunsApi/workRule/queryById"; //获取日程详情

    public static final String Get_clock_sb_list = "gunsApi/workRule/equipmentList"; //获取考勤设备

    public static final String Get_clock_adress_list = "gunsApi/workRule/locationList"; //获取工作地点列表

    public static final String Delete_schedule_info = "gunsApi/workRule/delete"; //删除日程

    /**
     * Lives outside gunsApi: the value is oss/getOssToken with no prefix.
     */
    public static final String Get_oss_token = "oss/getOssToken"; //获取oss上的token码

    public static final String Get_User_QRCodeString = "gunsApi/login/personCode"; //获取用户二维码url信息

    public static final String Submit_collection_face = "gunsApi/aipface/add"; //提交人脸数据

    public static final String Detect_face_action = "gunsApi/aipface/facedetect"; //检测人脸

    public static final String Get_new_clock_info = "gunsApi/punch/hasCanPunchNew"; //获取新的考勤信息

    public static final String Post_new_clock_Action = "gunsApi/punch/submitNew"; //提交考勤信息

    /**
     * Like Get_Ali_code, this path sits under its own top-level segment, wxPay, rather than
     * gunsApi.
     */
    public static final String Get_Wx_code = "wxPay/scanCode"; //获取微信登录二维码

    public static final String Get_Ali_code = "aliPay/scanCode"; //获取支付宝登录二维码

    public static final String Get_UserInfo_ByQRCode = "gunsApi/login/scanCode"; //根据二维码获取用户基本信息

    public static final String Get_Face_login = "gunsApi/login/faceLogin"; //人脸登录

    public static final String Get_web_login_confirm = "gunsApi/login/isGoPc"; //web端登录验证

    public static final String Get_Depart_Attance_day_info = "gunsApi/attendStatistics/countDaily"; //获取部门职工今日考勤信息

    public static final String Get_report_statist = "gunsApi/dailyReport/dailyReportStatistics"; //获取日报统计数字


    public static final String Get_attance_status_detail_list_info = "gunsApi/attendStatistics/getData"; //获取某一类别have 部分人员列表

    public static final String Get_attance_status_list = "gunsApi/attendStatistics/getStatus"; //获取各类考勤状态 包括 维修，迟到等职工数量

    public static final String Get_clock_month_info = "gunsApi/attendStatistics/searchMonth"; //获取部门按月统计的考勤信息

    public static final String Get_clock_shiftlist = "gunsApi/punch/shiftList"; //获取历史打卡记录当日班次

    public static final String Get_clock_info = "gunsApi/punch/hasCanPunch"; //获取外勤打开数据

    public static final String Delete_my_video = "gunsApi/video/delete"; //删除我的作业视频列表

    public static final String Add_clock_history = "gunsApi/patchcard/history"; //补卡历史记录

    public static final String Add_video = "gunsApi/video/add"; //上传关联工程的作业视频

    /**
     * Uses the secondUrl prefix, while Get_borrow_history for the same module is bare.
     */
    public static final String Add_borrow = secondUrl + "gunsApi/borrow/add"; //申请借款

    public static final String Get_borrow_history = "gunsApi/borrow/history"; //获取借款记录

    public static final String Get_report_detail = "gunsApi/dailyReport/queryById"; //获取日报详情

    public static final String Get_report_person = "gunsApi/dailyReport/queryReportByDeptId"; //获取统计人员信息

    public static final String Get_Report_statist_list = "gunsApi/dailyReport/dailyReportStatisticMx"; //获取统计人员列表

    public static final String Submit_day_report = "gunsApi/dailyReport/add"; //提交添加日报信息

    public static final String Get_Out_clock_history = "gunsApi/punch/outHistory"; //获取外勤打卡历史记录

    public static final String Get_sum_leavetime = "gunsApi/leave/getDay"; //获取时间段内的总的请假天数

    public static final String Get_vistor_info = "gunsApi/visitor/queryById"; //获取访客详情

    /**
     * Evaluates to jeecg-boot/gunsApi/leave/add.
     */
    public static final String Add_Leave_log =   secondUrl + "gunsApi/leave/add"; //申请请假

    public static final String Get_my_join_contract = "gunsApi/contract/meInvolved"; //我参与的合同列表

    public static final String Get_my_approvel_detail_url = "gunsApi/apply/business"; //获取我的可审批列表明细

    public static final String Add_user_bank_info = "gunsApi/person/addBank"; //添加银行卡

    public static final String Delete_user_bank_info = "gunsApi/person/delBank"; //删除银行卡

    public static final String Get_user_bank_info = "gunsApi/person/bankList"; //获取银行卡信息

    public static final String Add_PrepareReport_info = "gunsApi/preparedReport/add"; //添加准备报告信息

    public static final String Get_PrepareReport_history =  "gunsApi/preparedReport/list"; //获取准备报告列表

    public static final String Get_PrepareReport_detail =  "gunsApi/preparedReport/queryById"; //获取准备报告详情

    public static final String Get_User_project = "gunsApi/video/getProjectList"; //获取具体项目列表信息

    public static final String Get_PrepareReport_list =  "gunsApi/preparedReport/replyList"; //获取准备报告评论列表

    public static final String Add_PrepareReport_comment =  "gunsApi/preparedReport/reply"; //添加准备报告评论

    public static final String Delete_PrepareReport_log =  "gunsApi/preparedReport/delete"; //删除准备报告

    public static final String Get_clock_detail_day = "gunsApi/attendStatistics/getDateInfoByUserId"; //获取某个员工的具体考勤日期详情

    public static final String Delete_PrepareReport_comment =  "gunsApi/preparedReport/deleteReplay"; //删除准备报告评论

    public static final String Delete_report_commond = "gunsApi/reportComment/delete"; //删除日报评论对象

    public static final String Submit_report_replay = "gunsApi/reportComment/add"; //提交日报对象回复

    /**
     * Prefixed with secondUrl, while Get_Bussiness_travel_history_info and Get_Re_trvel_list for
     * the same trip module are bare.
     */
    public static final String Add_business_travel_log =   secondUrl + "gunsApi/trip/add"; //出差页面添加日志

    public static final String Get_Bussiness_travel_history_info = "gunsApi/trip/history"; //途中获取出差记录

    public static final String Add_goods_order =  "gunsApi/repair/addMaterial"; //添加订单耗材

    public static final String Edit_goods_order = "gunsApi/repair/edit"; //编辑已添加订单的 耗材信息

    public static final String Delete_goods_order = "gunsApi/repair/delete"; //删除添加订单的耗材信息

    public static final String Get_sum_overwork_time = "gunsApi/workOvertime/getHour"; //获取申请时间内的加班时间

    public static final String Submin_overwork_info = "gunsApi/workOvertime/add"; //提交加班信息

    public static final String Get_door_XQ_node = "gunsApi/hc/queryCommunityTree"; //获取人员选项界面小区列表

    public static final String Get_other_user_info = "gunsApi/person/getOtherUserInfo"; //获取其他用户基本信息

    public static final String Get_report_list = "gunsApi/dailyReport/list"; //获取日报列表

    public static final String Get_luanch_img = "gunsApi/app/bootpage"; //获取启动界面图片

    public static final String Get_User_byRealName = "gunsApi/resource/getUserByRealName"; //获取姓名来源获取用户ID

    public static final String Delete_contract_commond = "gunsApi/conProjectSign/delete"; //删除主题评论列表

    /**
     * Starts with a slash and writes jeecg-boot out literally instead of using secondUrl, so a
     * change to secondUrl leaves this value untouched.
     */
    public static final String Get_personInfo = "/jeecg-boot/gunsApi/contract/getPersonByIds"; //根据ID列表获取人员信息

    public static final String Get_tree_info = "gunsApi/depart/getTree"; //获取树形信息

    public static final String Get_Bill_info_with_img = "gunsApi/ai/ocr"; //文字图像识别解析

    /**
     * The entracenReport paths here and at Get_error_door_history and Submit_door_error all take
     * the secondUrl prefix; the segment spelling is used as written.
     */
    public static final String Upde_bluet_code_error = secondUrl + "gunsApi/entracenReport/saveFrontReport"; //上报蓝牙钥匙错误

    public static final String Add_topic_info =   "gunsApi/conProjectSign/add"; //添加主题信息

    public static final String Get_contract_commond_listinfo = "gunsApi/conProjectSign/getSign"; //获取合同评论信息

    public static final String Get_Sign_Topic_info = "gunsApi/conProjectSign/topicList"; //获取主题列表

    public static final String Get_Sign_Topic_commond = "gunsApi/conProjectSign/getTopicInfo"; //获取主题评评论列表

    public static final String Get_Blue_Type_Action =  "gunsApi/entrance/getUserModelApi"; //获取蓝牙设备类型

    public static final String Get_Blue_Dat =  "gunsApi/entrance/getAuOa"; //获取蓝牙开关门秘钥

    /**
     * Begins with a slash and has no jeecg-boot segment; the path nests getType/getContractType
     * under contract.
     */
    public static final String Get_contract_type =  "/gunsApi/contract/getType/getContractType"; //获取合同类型

    public static final String Get_nomal_AuditorList = "gunsApi/resource/getAuditorList"; //获取具体审批流程需要审批人信息

    public static final String Add_supply_clock = "gunsApi/patchcard/add"; //添加务工补卡

    public static final String Change_deny_url = "gunsApi/apply/backCheckPass"; //任务委托转派

    public static final String Get_Re_trvel_list =  "gunsApi/trip/getCompleteList"; //出差完毕列表

    /**
     * Evaluates to jeecg-boot/gunsApi/entracenReport/list.
     */
    public static final String Get_error_door_history = secondUrl + "gunsApi/entracenReport/list"; //获取蓝牙钥匙错误的历史查询记录

    public static final String Submit_suggestion = "gunsApi/mailbox/add"; //提交建议信息

    public static final String Get_suggestion_list = "gunsApi/mailbox/list"; //获取历史建议列表

    public static final String Get_suggestion_detail = "gunsApi/mailbox/queryById"; //获取建议具体信息调整

    public static final String Change_kf_status =  "gunsApi/im/stateChange"; //设置客服状态

    /**
     * Prefixed with secondUrl like the other entracenReport paths.
     */
    public static final String Submit_door_error =   secondUrl + "gunsApi/entracenReport/add"; //门禁错误上报



    public static final String Rescinded_my_approvel = "gunsApi/apply/rescinded"; //我的申请中点击撤回

    public static final String Accept_grabbing_order = "gunsApi/repair/grabbingOrder"; //接受抢单

    public static final String Get_contract_approvel_detail = "gunsApi/contract/approvalInfo";  //获取合同审批中的具体详情

    public static final String Add_contract_approvel = "gunsApi/contract/add"; //提交合同审批

    public static final String Add_contract_approvel_new = "gunsApi/contract/addApproval"; //提交合同审批（新版）

    public static final String Search_contract_party_history = "gunsApi/contract/getConprojectPersonHistoryByName"; //获取模糊查询甲乙方历史记录

    public static final String Get_my_approvel_list_url =  "gunsApi/apply/taskList"; //我审批的流程列表

    /**
     * Not final, unlike the other fields. Any code can reassign it at runtime, every later reader
     * sees the new value, and Java reads it from the field each time instead of inlining it.
     */
    public static String Get_my_submitList_url = "gunsApi/apply/meSubmitted"; //我提交的申请列表

    public static final String Get_contract_approvel_detail_history = "gunsApi/contract/getApplyHistory"; //获取审批历史

    public static final String Complete_Task_url = "gunsApi/apply/completeTask"; //审批通过不通过

    /**
     * Same value as Get_contract_list, gunsApi/contract/list.
     */
    public static final String Get_contract_history_list = "gunsApi/contract/list"; //获取合同列表信息

    public static final String Get_contract_history_party = "gunsApi/contract/getInfoById"; //获取历史合同信息回显页面

    public static final String Submit_seal = "gunsApi/seal/add"; //提交申请公章

    /**
     * Evaluates to jeecg-boot/gunsApi/contract/getAuditorList; the similar resource/getAuditorList
     * path above is bare.
     */
    public static final String Get_contract_ccsAuditorList =  secondUrl + "gunsApi/contract/getAuditorList"; //拷贝人列表

    /**
     * Starts with a slash, unlike the other seal paths, which have no leading separator.
     */
    public static final String Add_sealLog = "/gunsApi/seal/saveSealLog"; //添加用过的印章

    public static final String Set_press_approvel_action = "gunsApi/apply/pressSb"; //提交催办

    public static final String Get_seal_init_history = "gunsApi/seal/history"; //获取已历史记录

    /**
     * Writes jeecg-boot/ out literally, so its value matches secondUrl plus the path only while
     * secondUrl keeps its current text.
     */
    public static final String Get_door_error_choose =   "jeecg-boot/gunsApi/entracenReport/getUserGuard"; //获取门禁没有人脸点位选项


    //H5地址
    public static final String h5_task_list =  baseH5Url + "/oa/todo/list"; //任务列表

    /**
     * baseH5Url has no trailing slash and this path begins with one, giving
     * baseH5Url/oa/repair/stats as a full page address.
     */
    public static final String h5_task_total =  baseH5Url + "/oa/repair/stats"; //维修统计

    /**
     * Built the same way as the other H5 constants: a full address under baseH5Url, not a path
     * relative to baseUrl.
     */
    public static final String h5_task_manger =  baseH5Url + "/oa/repair/management"; //维修管理

    public static final String h5_task_repari =  baseH5Url + "/oa/repair/todo/list"; //维修列表
}
