/*
 * Serves a GET endpoint that exports either access-log or user-login records within a date range
 * as a pipe-separated text file and sends it back as a download. The handler reads startDate,
 * endDate and logType and builds query criteria for the matching table. It writes each row to a
 * uniquely named file under the configured directory, then either streams that file and deletes
 * it, or writes the result map as a flat JSON object. The daos field is injected by the framework
 * and must be set before requests arrive.
 */
package org.fc.bc.wlt.service;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.Data;
import onight.tfw.ntrans.api.ActorService;
import onight.tfw.ntrans.api.annotation.ActorRequire;
import onight.tfw.outils.conf.PropHelper;
import onight.tfw.outils.serialize.UUIDGenerator;
import onight.tfw.proxy.IActor;

import org.apache.commons.lang3.time.DateUtils;
import org.apache.felix.ipojo.annotations.Component;
import org.apache.felix.ipojo.annotations.Instantiate;
import org.apache.felix.ipojo.annotations.Provides;
import org.fc.bc.ordbgens.wlt.entity.BCWltAccessLog;
import org.fc.bc.ordbgens.wlt.entity.BCWltAccessLogExample;
import org.fc.bc.ordbgens.wlt.entity.BCWltUserLog;
import org.fc.bc.ordbgens.wlt.entity.BCWltUserLogExample;
import org.fc.bc.wlt.dao.Daos;
import org.fc.bc.wlt.enums.ReturnCodeTypeEnum;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description: 日志下载接口
 *
 */

@Component
@Instantiate
@Provides(specifications = {IActor.class, ActorService.class})
@Data
public class LogDownload implements ActorService, IActor {

    private static final Logger log = LoggerFactory.getLogger(LogDownload.class);

    // Injected by the actor framework; its two DAO fields supply the rows that doGet queries.
    @ActorRequire
    Daos daos;

    @ActorRequire
    CommonService commonService;

    private PropHelper props;

    // Directory for the temporary export files, read once at construction; the given default is
    // used when the property is absent.
    final String logpath;

    public LogDownload(){
        super();
        this.props = new PropHelper(null);
        this.logpath = this.props.get("org.fc.bc.hiwallet.uploadPath", "/temp/uploads/wruntimed");
    }

    @Override
    public String[] getWebPaths() {
        // The only path this actor answers; GET requests to it reach doGet.
        return new String[]{"/sys/downloadlog.do"};
    }

    @Override
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

        response.setCharacterEncoding("UTF-8");

        String startDate = request.getParameter("startDate");
        String endDate = request.getParameter("endDate");
        String logType = request.getParameter("logType");
        Map<String, Object> ret = new HashMap<String, Object>();
        // The name is fixed up front so both branches and the download step refer to the same
        // random UUID file; the file itself is created only when rows exist.
        String fileName = new File(logpath, UUIDGenerator.generate()+".log").getPath();
        // Only a null logType is rejected; any other value, including an unknown one, falls
        // through to the user-log branch below.
        if (null == logType) {
            ret.put("errorCode", ReturnCodeTypeEnum.FAIL.getValue());
            ret.put("errorDesc", "logType不能为空");
        } else {
            // sdf parses the request dates and sdf1 formats timestamps in the output rows; both
            // are local because SimpleDateFormat is not thread-safe and doGet may run
            // concurrently.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            File dir = new File(logpath);
            // mkdirs also creates missing parents; if it fails, FileWriter throws below and the
            // catch reports an internal error.
            if(!dir.exists()){
                dir.mkdirs();
            }
            FileWriter fileWritter = null;
            BufferedWriter bufferWritter = null;
            if (logType.equals("ACCESSLOG")) {

                BCWltAccessLogExample alExample = new BCWltAccessLogExample();
                BCWltAccessLogExample.Criteria qc = alExample.createCriteria();
                // A missing or malformed startDate only prints the stack trace and leaves the
                // range open at the lower end, so the query still runs.
                try {
                    Date start = sdf.parse(startDate);
                    qc.andInsertTimeGreaterThanOrEqualTo(start);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The upper bound is exclusive midnight after endDate, so a given endDate D covers
                // rows up to D 23:59:59; a bad endDate leaves the upper end open.
                try {
                    // 结束日期当天的日志也在范围内
                    Date end = DateUtils.addDays(sdf.parse(endDate), 1);
                    qc.andInsertTimeLessThan(end);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Rows come back ordered by insert time, so the file is in chronological
                    // order.
                    alExample.setOrderByClause("INSERT_TIME");
                    List<Object> logs = daos.bcWltAccessLogDao.selectByExample(alExample);

                    // An empty result writes no file and sets FAIL with a no-matching-logs
                    // message, which later takes the JSON path.
                    if(logs != null && logs.size() > 0){

                        File file = new File(fileName);
                        // Opened in append mode, but since the name is a fresh UUID the file
                        // starts empty.
                        fileWritter = new FileWriter(file.getAbsolutePath() ,true);
                        bufferWritter = new BufferedWriter(fileWritter);
                        // Header columns match the field order appended per row below; changing
                        // one requires changing the other.
                        bufferWritter.write("orderNo|action|reqString|retCode|retMsg|insertTime|resTime|clientIp|clientOS\n");
                        for(Object obj:logs){
                            // This local name shadows the class logger only inside the loop; the
                            // catch below still reaches the logger.
                            BCWltAccessLog log = (BCWltAccessLog)obj;
                            StringBuffer sb = new StringBuffer();
                            sb.append(log.getOrderNo()).append("|")
                                    .append(log.getPbAction()).append("|")
                                    .append(log.getReqStr()).append("|")
                                    .append(log.getRetCode()).append("|")
                                    .append(log.getRetMsg()).append("|");
                            // Null timestamps become empty fields, while other null fields print
                            // as the text null because StringBuffer.append does that for a null
                            // reference.
                            sb.append(log.getInsertTime() == null? "":sdf1.format(log.getInsertTime())).append("|")
                                    .append(log.getResTime() == null ? "" : sdf1.format(log.getResTime())).append("|")
                                    .append(log.getUserIp()).append("|")
                                    .append(log.getClientOsver()).append("\n");
                            bufferWritter.write(sb.toString());
                        }
                        ret.put("errorCode", ReturnCodeTypeEnum.SUCCESS.getValue());
                        ret.put("errorDesc", "");
                        // The path entry is only carried in the map; the download step reopens the
                        // file by fileName.
                        ret.put("path", fileName);
                    }else{
                        ret.put("errorCode", ReturnCodeTypeEnum.FAIL.getValue());
                        ret.put("errorDesc", "没有符合条件的日志");
                    }

                }catch (Exception e){

                    // Any query or write failure sets FAIL with a generic message, so a partly
                    // written file is not sent.
                    log.error("error：：" + e.getMessage());
                    ret.put("errorCode", ReturnCodeTypeEnum.FAIL.getValue());
                    ret.put("errorDesc", "内部错误");
                }finally {

                    // writers are null when nothing was written
                    try {
                        bufferWritter.close();
                        fileWritter.close();
                    }catch (Exception e){

                    }
                }

            }else {

                // Mirrors the access-log branch but filters on login time and writes the user-log
                // columns.
                BCWltUserLogExample ulExample = new BCWltUserLogExample();
                BCWltUserLogExample.Criteria qc = ulExample.createCriteria();
                try {
                    Date start = sdf.parse(startDate);
                    qc.andLoginTimeGreaterThanOrEqualTo(start);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    Date end = DateUtils.addDays(sdf.parse(endDate), 1);
                    qc.andLoginTimeLessThan(end);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {

                    // Filtering uses login time while ordering uses created time, so the file
                    // follows creation order.
                    ulExample.setOrderByClause("CREATED_TIME");
                    List<Object> logs = daos.bcWltUserLogDao.selectByExample(ulExample);

                    if(logs != null && logs.size() > 0){
                        File file = new File(fileName);
                        fileWritter = new FileWriter(file.getAbsolutePath() ,true);
                        bufferWritter = new BufferedWriter(fileWritter);
                        // Header columns match the row fields appended below, in the same order.
                        bufferWritter.write("loginName|loginTime|logoutTime|clientIP\n");
                        for(Object obj :logs){
                            BCWltUserLog log = (BCWltUserLog)obj;
                            StringBuffer sb = new StringBuffer();
                            sb.append(log.getLoginName()).append("|")
                                    .append(log.getLoginTime() != null ? sdf1.format(log.getLoginTime()):"").append("|")
                                    .append(log.getLogoutTime() != null ? sdf1.format(log.getLogoutTime()):"").append("|")
                                    .append(log.getClientIp()).append("\n");
                            bufferWritter.write(sb.toString());

                        }
                        ret.put("errorCode", ReturnCodeTypeEnum.SUCCESS.getValue());
                        ret.put("errorDesc", "");
                        ret.put("path", fileName);
                    }else{
                        ret.put("errorCode", ReturnCodeTypeEnum.FAIL.getValue());
                        ret.put("errorDesc", "没有符合条件的日志");
                    }
                }catch (Exception e){

                    log.error("error：：" + e.getMessage());
                    ret.put("errorCode", ReturnCodeTypeEnum.FAIL.getValue());
                    ret.put("errorDesc", "内部错误");
                }finally {

                    // writers are null when nothing was written
                    try {
                        bufferWritter.close();
                        fileWritter.close();
                    }catch (Exception e){

                    }
                }
            }
        }
        // Success is decided only by errorCode; every failure path above puts FAIL, so anything
        // else goes to the JSON reply.
        if(ret.get("errorCode").equals(ReturnCodeTypeEnum.SUCCESS.getValue())){
            File file = new File(fileName);
            // The client always sees the name server.log, not the UUID name on disk.
            response.addHeader("Content-Disposition", "attachment;filename=server.log");
            // The length comes from the finished file, which the finally above has closed, so
            // buffered bytes are already on disk.
            response.addHeader("Content-Length", "" + file.length());
            response.setContentType("application/octet-stream");
            InputStream fis  = new BufferedInputStream(new FileInputStream(file.getPath()));
            byte[] buffer = new byte[2048];
            OutputStream toClient = new BufferedOutputStream(response.getOutputStream());
            try {
                // Copies 2048 bytes at a time; read returns -1 at end of file, which ends the
                // loop.
                int read = fis.read(buffer);
                while (read > 0) {
                    toClient.write(buffer, 0, read);
                    read = fis.read(buffer);
                }
            } finally {
                // The file is closed before it is deleted, and the delete runs even if copying
                // throws.
                fis.close();
                // 导出文件只为这次下载
                file.delete();
            }
            ret.put("errorCode", ReturnCodeTypeEnum.SUCCESS.getValue());
            ret.put("errorDesc", "success");
            toClient.flush();
            toClient.close();
        }else{

            // Builds a flat JSON object by hand: every value is written as a quoted string via
            // toString, in HashMap iteration order.
            StringBuffer sb = new StringBuffer();
            int i = 0;
            sb.append("{");
            for (Map.Entry entry : ret.entrySet()) {
                // i counts the entries already written, so a comma goes before every entry but the
                // first.
                if (i > 0) {
                    sb.append(",");
                }
                sb.append("\"").append(entry.getKey()).append("\":")
                        .append("\"").append(entry.getValue().toString()).append("\"");
                i++;
            }
            sb.append("}");

            response.setContentType("application/json; charset=utf-8");
            response.getOutputStream().write(sb.toString().getBytes("utf-8"));
        }

    }

    @Override
    public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
        // Only GET is served; POST, PUT and DELETE all answer 405.
        res.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "UNSPPORT");
    }

    @Override
    public void doDelete(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
        res.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "UNSPPORT");
    }

    @Override
    public void doPut(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
        res.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "UNSPPORT");
    }
}
