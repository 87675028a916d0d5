/*
 * Reads OPC items as a ReadWriter through the server's IOPCItemIO interface. connectServer stores
 * the IOPCServer and disconnectServer clears it. read wraps the node list in a ReadJob built with
 * the owner's message loop, runs it with runInOleLoop and returns the job's result. The job packs
 * the usable paths into parallel COM arrays and makes one read call. It then maps each returned
 * HRESULT, variant, quality and FILETIME back to the caller's positions.
 */
package com.garvozo.opccom.wrapper.subscriptions;

import com.garvozo.ignition.common.i18n.LocalizedString;
import com.garvozo.ignition.common.model.values.BasicQualifiedValue;
import com.garvozo.ignition.common.model.values.QualifiedValue;
import com.garvozo.ignition.common.model.values.QualityCode;
import com.garvozo.ignition.common.model.values.QualityUtils;
import com.garvozo.ignition.common.opc.ServerNodeId;
import com.garvozo.ignition.common.sqltags.model.types.DataQuality;
import com.garvozo.ignition.gateway.util.OPCWriteRequest;
import com.garvozo.opccom.COMServer;
import com.garvozo.opccom.interop.opcda.IOPCItemIO;
import com.garvozo.opccom.interop.opcda.IOPCServer;
import com.garvozo.opccom.interop.opcda._FILETIME;
import com.garvozo.opccom.interop.opcda.impl.IOPCItemIOImpl;
import com.garvozo.opccom.wrapper.ComNotConnectedException;
import com.garvozo.opccom.wrapper.ComUtil;
import com.garvozo.opccom.wrapper.OleJobWithResult;
import com.garvozo.opccom.wrapper.UtcTime;
import com.garvozo.opccom.wrapper.VTEnum;
import com.garvozo.opccom.wrapper.readwrite.ReadWriter;
import com.jniwrapper.ComplexArray;
import com.jniwrapper.Pointer;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.UInt16;
import com.jniwrapper.UInt32;
import com.jniwrapper.WideString;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.automation.types.Variant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class ReadWriteSubscriptionDA3 implements ReadWriter {

    /**
     * Supplies the message loop passed to every job.
     */
    COMServer owner;
    /**
     * Set by connectServer and reset to null by disconnectServer; a ReadJob that finds it null
     * throws ComNotConnectedException.
     */
    IOPCServer comServer;
    String name;

    public ReadWriteSubscriptionDA3( COMServer owner, String name ) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    protected Logger getLogger() {
        return LogManager.getLogger( getClass() );
    }

    protected IOPCServer getComServer() {
        return comServer;
    }

    @Override
    public List<QualifiedValue> read( List<ServerNodeId> nodes ) {
        ReadJob job = new ReadJob( nodes );
        job.runInOleLoop();
        // If getResult throws, every node gets the same internal-error value, so the list still
        // matches the input size; a null or empty node list yields a null result instead.
        try {
            return job.getResult();
        }
        catch( Exception e ) {
            getLogger().error( "Error executing read against OPC-COM items.", e );
            return Collections.nCopies(nodes.size(), QualityUtils.valueFrom(QualityUtils.makeInternalError(e)));
        }
    }

    @Override
    public List<QualityCode> write( List<OPCWriteRequest> writes ) {
        return null;
    }

    @Override
    public void connectServer( IOPCServer server ) throws Exception {
        comServer = server;
    }

    @Override
    public void disconnectServer( boolean serverOK ) {
        comServer = null;
    }

    protected class ReadJob extends OleJobWithResult<List<QualifiedValue>> {

        // Perform a synchronous read of value, timestamp, and quality
        List<ServerNodeId> nodeIds;

        public ReadJob( List<ServerNodeId> nodeIds ) {
            super( owner.getMessageLoop() );
            this.nodeIds = nodeIds;
        }

        @Override
        protected void internalRun() throws Exception {
            IOPCServer server = getComServer();
            // The server is fetched when the job runs, not when it is built, so a disconnect in
            // between is caught here.
            if( server == null ) throw new ComNotConnectedException();

            if( nodeIds == null || nodeIds.isEmpty() ) {
                setResult( null );
                return;
            }

            IOPCItemIO comItemIO = new IOPCItemIOImpl( server );
            // Unusable ids are filled in now; the remaining null slots mark the positions the COM
            // read will fill, in the same order as pathList.
            final QualifiedValue[] fullResult = new QualifiedValue[nodeIds.size()];
            final List<WideString> pathList = new ArrayList<>();
            for( int i = 0; i < nodeIds.size(); i++ ) {
                ServerNodeId id = nodeIds.get( i );
                if( id == null || id.nodeId() == null ) {
                    // Such ids are never sent to the server.
                    fullResult[i] = QualityUtils.valueFrom( QualityCode.Bad_NotFound );
                    if( getLogger().isDebugEnabled() )
                        getLogger().debug( "Null item path passed into read." );
                } else
                    pathList.add( new WideString( id.nodeId() ) );
            }

            // Send off the read request to the com interface
            PrimitiveArray paths = null;
            PrimitiveArray hrArry = null;
            PrimitiveArray valArry = null;
            PrimitiveArray qualArry = null;
            ComplexArray tsArry = null;
            // If every id was unusable, no COM call is made and all result arrays stay null.
            if( !pathList.isEmpty() ) {
                final int cnt = pathList.size();
                // Every output array is sized to cnt, and entry i of each one belongs to pathList
                // entry i.
                paths = new PrimitiveArray( pathList.toArray( new WideString[cnt] ) );
                hrArry = new PrimitiveArray( new HResult(), cnt );
                valArry = new PrimitiveArray( new Variant(), cnt );
                qualArry = new PrimitiveArray( new UInt16(), cnt );
                tsArry = new ComplexArray( new _FILETIME(), cnt );
                // Each item is given a max age of zero.
                PrimitiveArray maxAgeArray = new PrimitiveArray( new UInt32( 0 ), cnt );
                comItemIO.read( new UInt32( cnt ), new Pointer( paths ), new Pointer( maxAgeArray ),
                        new Pointer( valArry ), new Pointer( qualArry ), new Pointer( tsArry ), new Pointer( hrArry ) );
            }

            // Merge the read results back into the positions that had valid paths
            int arryPos = 0;
            for( int resPos = 0; resPos < fullResult.length; resPos++ ) {
                // For ids [A, null, B], pathList is [A, B] and slot 1 already holds Bad_NotFound.
                // Slot 0 reads array entry 0 and slot 2 reads entry 1, because arryPos advances
                // only for slots filled here.
                if( fullResult[resPos] == null && hrArry != null ) {
                    HResult hr = (HResult) hrArry.getElement( arryPos );
                    BasicQualifiedValue qv = new BasicQualifiedValue();
                    // Only an HRESULT of exactly zero counts as success. Any other code, including
                    // a nonzero success code, becomes Bad_Failure with the code in hex in its
                    // message.
                    if( hr.getValue() == 0 ) {
                        _FILETIME ft = (_FILETIME) tsArry.getElement( arryPos );
                        qv.setValue( ComUtil.getValueForVariant( (Variant) valArry.getElement( arryPos ),
                                VTEnum.VT_EMPTY ) );
                        // The timestamp comes from the FILETIME's high and low parts, converted
                        // through UtcTime.
                        qv.setTimestamp( new UtcTime( ft.getDwHighDateTime() << 32 | ft.getDwLowDateTime() )
                                .getDate() );
                        // Only the low byte of the 16-bit quality is used, so 0x01C0 maps the same
                        // as 0xC0.
                        qv.setQuality( DataQuality.getQualityFor( (int) ( (UInt16) qualArry.getElement( arryPos ) )
                                .getValue() & 0xFF ) );
                    } else
                        qv.setQuality( QualityUtils.derive( QualityCode.Bad_Failure,
                                LocalizedString.createRaw( String.format( "Read failed with HRESULT: %s",
                                        Long.toHexString( hr.getValue() ) ) ) ) );
                    fullResult[resPos] = qv;
                    arryPos++;
                }
            }

            // The list has the same length and order as nodeIds.
            setResult( Arrays.asList( fullResult ) );
        }
    }

    protected class WriteJob extends OleJobWithResult<List<QualityCode>> {

        List<OPCWriteRequest> writes;

        public WriteJob( List<OPCWriteRequest> writes ) {
            super( owner.getMessageLoop() );
            this.writes = writes;
        }

        @Override
        protected void internalRun() throws Exception {
            throw new UnsupportedOperationException( "Not Implemented" );
        }
    }
}
