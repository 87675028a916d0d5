/*
 * Lists the OPC servers registered on the local or a named remote machine, and looks up class ids
 * from program ids, through the OPC server list COM object. The public calls wrap the work in jobs
 * that run on the stored message loop and block until a result is set. Both jobs share one lazily
 * created server list object. For server listing, each category GUID of the chosen specification
 * is enumerated, the details of each class id are read, and the results are merged without
 * duplicates and sorted.
 */
package com.garvozo.opccom.wrapper.browsing;

import com.garvozo.opccom.interop.opcenumlib.IOPCEnumGUID;
import com.garvozo.opccom.interop.opcenumlib.IOPCServerList2;
import com.garvozo.opccom.interop.opcenumlib.OpcServerList;
import com.garvozo.opccom.interop.opcenumlib.impl.IOPCEnumGUIDImpl;
import com.garvozo.opccom.interop.opcenumlib.impl.IOPCServerList2Impl;
import com.garvozo.opccom.wrapper.OleJobWithResult;
import com.garvozo.opccom.wrapper.ServerInfo;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.WideString;
import com.jniwrapper.win32.automation.OleMessageLoop;
import com.jniwrapper.win32.automation.OleStr;
import com.jniwrapper.win32.com.CoServerInfo;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.ComFunctions;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.GUID;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.LogManager;

/**
 * Utility class for calling OPC Enum to get the list of servers on a machine.
 */
public class OpcEnum {
    /**
     * Null when built with createInMessageLoop; it is passed on as is to every job.
     */
    OleMessageLoop msgLoop = null;
    CoServerInfo svrInfo = null;        // COM server info, for other machines than this (launch local if null)
    /**
     * Created on first use and then reused by every later job on this instance.
     */
    IOPCServerList2 serverLister = null;


    private OpcEnum(OleMessageLoop loop, CoServerInfo si) {
        msgLoop = loop;
        svrInfo = si;
    }

    public static OpcEnum createInMessageLoop(CoServerInfo svrInfo) {
        return new OpcEnum(null, svrInfo);
    }

    public static OpcEnum create(OleMessageLoop msgLoop, CoServerInfo svrInfo) {
        return new OpcEnum(msgLoop, svrInfo);
    }


    /**
     * If creation throws, the field stays null and the next call tries again.
     */
    protected IOPCServerList2 oleloop_getServerLister() throws ComException {
        if (serverLister == null) {
            serverLister = instantiateServer();
        }

        return serverLister;
    }

    private IOPCServerList2 instantiateServer() throws ComException {

        // Instantiate the remote stub. This call can generate exceptions.
        IOPCServerList2 svrLst = new IOPCServerList2Impl();

        // A null svrInfo starts the list object as a local server on this machine; otherwise it is
        // created on the machine that svrInfo names.
        ComFunctions.coCreateInstanceEx(OpcServerList.CLASS_ID, null,
                                        svrInfo == null ? ClsCtx.LOCAL_SERVER : ClsCtx.REMOTE_SERVER,
                                        svrInfo, (IUnknownImpl) svrLst);

        return svrLst;
    }

    protected CoServerInfo getServerInfo() {
        return svrInfo;
    }


    /**
     * Blocks until the job has run on the message loop, then returns what it stored.
     */
    public List<ServerInfo> getServers(OPCSpecification spec) throws Exception {
        EnumerateServerJob job = new EnumerateServerJob(msgLoop, spec);
        job.runInOleLoop();    // Run and wait for result
        return job.getResult();
    }

    public CLSID getClsIdForProgId(String progId) throws Exception {
        GetClsidJob job = new GetClsidJob(progId, msgLoop);
        job.runInOleLoop();    // Run and wait for result
        return job.getResult();
    }

    public static List<ServerInfo> browseServers(String server, OPCSpecification spec) {
        
        // A null, empty or whitespace-only name gives a null CoServerInfo, which means the local
        // machine.
        CoServerInfo serverInfo = StringUtils.isBlank(server) ? null : new CoServerInfo();
        if (serverInfo != null) serverInfo.setName(server);
        
        // Kick off the browse job and wait for it to complete.
        // Falls back to an empty list if the browse fails.
        OpcEnum opc = OpcEnum.create(OleMessageLoop.getInstance(), serverInfo);
        List<ServerInfo> ret = null;
        try {
            ret = opc.getServers(spec);
        } catch (Exception e) {
            LogManager.getLogger(OpcEnum.class).error("Error browsing OPCEnum for servers.", e);
        }

        // Both a thrown error and a null result end here, so callers get an empty list, never
        // null.
        if (ret == null)
            ret = Collections.emptyList();

        return ret;
    }


    protected class EnumerateServerJob extends OleJobWithResult<List<ServerInfo>> {
        OPCSpecification specification;

        public EnumerateServerJob(OleMessageLoop loop, OPCSpecification spec) {
            super(loop);
            specification = spec;
        }


        protected void internalRun() throws Exception {

            List<ServerInfo> retVal = new ArrayList<ServerInfo>();
            // A HashSet, so a server registered under both DA categories is kept once, as far as
            // ServerInfo equality matches them.
            Set<ServerInfo> servers = new HashSet<ServerInfo>();

            for (GUID spec : specification.getSpecificationGUIDs()) {
                servers.addAll(enumerateServers(oleloop_getServerLister(), spec));
            }

            if (!servers.isEmpty()) {
                retVal.addAll(servers);
                // Sorting gives callers a stable order no matter which category a server was found
                // in.
                Collections.sort(retVal);
            }

            setResult(retVal);
        }


        protected Set<ServerInfo> enumerateServers(IOPCServerList2 lister, GUID category) {

            Set<ServerInfo> retVal = new HashSet<ServerInfo>();
            List<GUID> guids = new ArrayList<GUID>();

            IOPCEnumGUID guidEnum = new IOPCEnumGUIDImpl();
            // Asks for classes that implement this one category, with no required categories.
            lister.enumClassesOfCategories(new UInt32(1), category, new UInt32(0), null, guidEnum);

            // Enumeration failures surface as COM exceptions. Catch those
            UInt32 resCnt = new UInt32(1);
            try {
                while (resCnt.getValue() > 0) {
                    GUID tempGuid = new GUID();
                    guidEnum.next(new UInt32(1), tempGuid, resCnt);
                    if (resCnt.getValue() > 0)
                        guids.add(tempGuid);
                }
            } catch (ComException ce) {
                // GUIDs read before the failure are kept and still looked up below.
                LogManager.getLogger(OpcEnum.class).error(String.format("Error listing servers of category '%s'. There may not be any servers of that category available.", category), ce);
            }

            for (GUID g : guids) {
                try {
                    Parameter progIdParam = new OleStr();
                    Parameter descParam = new OleStr();
                    Parameter verParam = new OleStr();

                    Pointer progId = new Pointer(progIdParam);
                    Pointer desc = new Pointer(descParam);
                    Pointer ver = new Pointer(verParam);

                    // The three strings are output values; the version is only logged, not stored
                    // in ServerInfo.
                    lister.getClassDetails(g, progId, desc, ver);

                    retVal.add(new ServerInfo(g.toString(), progIdParam.toString(), descParam.toString()));
                    LogManager.getLogger(OpcEnum.class).debug(String.format("Retrieved details for server. ProgId: %s, Desc: %s, Version: %s", progIdParam, descParam, verParam));

                } catch (ComException ce2) {
                    // A failure drops only this GUID from the result.
                    LogManager.getLogger(OpcEnum.class).error("Unable to retrieve details of GUID: " + g, ce2);
                    // Log and continue with the next server
                }
            }

            return retVal;
        }

    }


    protected class GetClsidJob extends OleJobWithResult<CLSID> {
        String pid;

        public GetClsidJob(String progId, OleMessageLoop msgLoop) {
            super(msgLoop);
            this.pid = progId;
        }

        @Override
        protected void internalRun() throws Exception {

            IOPCServerList2 lister = oleloop_getServerLister();

            GUID outId = new GUID();
            WideString progId = new WideString(pid);

            // Uses the same cached list object, so it runs on the target machine when svrInfo is
            // set.
            lister.CLSIDFromProgID(progId, outId);

            setResult(new CLSID(outId));
        }
    }

}
