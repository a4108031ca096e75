package com.ibm.etools.fa.pdtclient.jhost.ui.fatp;

import com.ibm.etools.fa.pdtclient.jhost.core.Messages;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.text.DateFormat;
import java.util.Date;

/**
 * Builds Fault Analyzer Transfer Protocol (<b>FATP</b>) request messages.
 * <p>
 * <b>FATP</b> is an HTTP-like protocol. A <b>Fault Analyzer Resource Locator (<b>FARL</b>)</b> is a <code>fatp://host/path</code> URI
 * whose path names the dataset (and optionally the member) that a request refers to.
 * <p>
 * Each method returns a ready-to-send <b>FATP</b> request with the default headers set, or <code>null</code> if the
 * dataset name in the URI path is not valid for that request.
 */
public class FARL {
	
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved."; // $NON-NLS-1$

	
    /**
	 * URI scheme of a FARL
     */
    public static final String SCHEME                                  = "fatp";




	/**
	 * value of the Connection header that closes the connection
	 */
	public static final String CONNECTION_CLOSE                         = "close";

    /**
	 * utf-8 character set
     */
    public static final String CHARSET_UTF8                            = "utf-8";

    /**
     * cp1047 = English EBCDIC
     */
    public static final String CHARSET_ENGLISH                         = "cp1047";

    /**
	 * cp939 = Japanese EBCDIC
     */
    public static final String CHARSET_JAPANESE                        = "cp939";

    /**
     * cp933 = Korean EBCDIC
     */
    public static final String CHARSET_KOREAN                          = "cp933";

    /**
	 * gzip content coding
     */
    public static final String CONTENT_CODING_GZIP                     = "gzip";

    /**
	 * deflate content coding
     */
    public static final String CONTENT_CODING_DEFLATE                  = "deflate";


	/**
	 * no content coding
	 */
	public static final String CONTENT_CODING_IDENTITY                    = "identity";

    /**
	 * chunked transfer coding
     */
	public static final String TRANSFER_CODING_CHUNKED                 = "chunked";

    /**
     * gzip transfer coding
     */
	public static final String TRANSFER_CODING_GZIP = "gzip";

    /**
     * deflate transfer coding
     */
	public static final String TRANSFER_CODING_DEFLATE = "deflate";


	/**
	 * no transfer coding
	 */
	public static final String TRANSFER_CODING_IDENTITY                = "identity";

    /**
	 * trailers are accepted after a chunked body
     */
	public static final String TRANSFER_CODING_TRAILERS                = "trailers";

    /**
	 * plain text media type
     */
    public static final String MEDIA_TYPE_TEXT_PLAIN                      = "text/plain";

	/**
	 * XML media type
     */
    public static final String MEDIA_TYPE_TEXT_XML                        = "text/xml";

	/**
	 * minidump media type
	 */
	public static final String MEDIA_TYPE_APPLICATION_MINIDUMP            = "application/minidump";

	/**
	 * The product token sent in the User-Agent header
	 */
	public static final String PRODUCT_TOKEN_FAULT_ANALYZER_PLUGIN        = "jhost/1.0 FATP/1.1";

	/**
	 * English language tag
	 */
	public static final String LANGUAGE_TAG_ENGLISH                       = "en";

	/**
	 * Japanese language tag
	 */
    public static final String LANGUAGE_TAG_JAPANESE                      = "ja";

	/**
	 * Korean language tag
	 */
    public static final String LANGUAGE_TAG_KOREAN                        = "ko";

	/**
     * History file entity tag
     */
    public static final String ENTITY_TAG_HISTORY_FILE                 = "\"history file\"";

	/**
	 * Report entity tag
	 */
	public static final String ENTITY_TAG_REPORT = "\"report\"";

	/**
	 * Minidump entity tag
	 */
	public static final String ENTITY_TAG_MINIDUMP = "\"minidump\"";

	/**
	 * File entity tag
	 */
	public static final String ENTITY_TAG_FILE = "\"file\"";

	/**
	 * View entity tag
	 */
	public static final String ENTITY_TAG_VIEW = "\"view\"";

	/**
	 * Langx entity tag
	 */
	public static final String ENTITY_TAG_LANGX = "\"langx\"";

	/**
	 * Source code entity tag
	 */
	public static final String ENTITY_TAG_CODE = "\"code\"";

	/**
	 * Info entity tag
	 */
	public static final String ENTITY_TAG_INFO = "\"info\"";

	/**
	 * IDI trace entity tag
	 */
	public static final String ENTITY_TAG_IDITRACE = "\"iditrace\"";

	/**
	 * Lock flag entity tag
	 */
	public static final String ENTITY_TAG_LOCK_FLAG = "\"lock flag\"";

	/**
	 * Username entity tag
	 */
	public static final String ENTITY_TAG_USERNAME = "\"username\"";

	/**
	 * User title entity tag
	 */
	public static final String ENTITY_TAG_USER_TITLE = "\"user title\"";

	/**
	 * CE entity tag
	 */
	public static final String ENTITY_TAG_CE = "\"CE\"";

    /**
     * range unit bytes
     */
    public static final String RANGE_UNIT_BYTES                           = "bytes";

    /**
     * expect continue
     */
	public static final String EXPECT_CONTINUE                          = "100-continue";

	/**
	 * value of the Overwrite header that forbids overwriting the destination
	 */
    public static final String ENTITY_OVERWRITE_FALSE                     = "F";

	/**
	 * Issue an OPTIONS request to the host
	 * @param _uri an <code>URI</code> of the host
	 * @return an <code>FATP</code> which will send an <code>OPTIONS</code>
	 *    message to the host
	 */
    public static FATP connect(final URI _uri) {
		// The "*" target names the server itself rather than a dataset, so no dataset name is
		// checked.
		FATP fatp = FATP.create_request("OPTIONS", "*"); //$NON-NLS-1$ //$NON-NLS-2$
		FARL.set_request_defaults(fatp, _uri);

		return fatp;
	}

	/**
	 * try to <code>COPY</code> a fault entry
	 * @param _src
	 *            an <code>URI</code> of the fault entry (dataset with member list) to copy
	 * @param _dst
	 *            an <code>URI</code> of the destination dataset
	 * @return an <code>FATP</code> which will copy the fault entry when sent to the server,
	 *    or <code>null</code> if either dataset name is not valid
	 */
    public static FATP copy_fault_entry(final URI _src, final URI _dst) {
    	// If source or destination is not a valid dataset name, return
        if (!Validator.validateDataSetNameWithMemberList(_src.getPath().substring(1)) ||
            !Validator.validateDataSetName(_dst.getPath().substring(1)))
            return null;

		// The request target keeps its leading slash, unlike the name that was validated.
		FATP fatp = FATP.create_request("COPY", _src.getPath()); //$NON-NLS-1$
		FARL.set_request_defaults(fatp, _src);
		// The If-Match entity tag tells the server which kind of resource the path refers to, here
		// a fault entry report.
		fatp.set_request_header(
				"If-Match", FARL.ENTITY_TAG_REPORT); //$NON-NLS-1$
		fatp.set_entity_header("Destination", _dst.getPath()); //$NON-NLS-1$
		// With Overwrite "F", an existing destination is not replaced.
		fatp.set_entity_header("Overwrite", FARL.ENTITY_OVERWRITE_FALSE); //$NON-NLS-1$
		fatp.set_request_description(
				Messages.CopyFaultEntryHandler_CopyFaultEntry);

		return fatp;
	}

	/**
	 * try to <code>DELETE</code> a fault entry
	 * @param _src
	 *            an <code>URI</code> of the fault entry to remove
	 * @return an <code>FATP</code> which will <code>DELETE</code> the fault entry when sent to the server,
	 *    or <code>null</code> if the dataset name is not valid
	 */
    public static FATP delete_fault_entry(final URI _src) {
        // The source may name a member list, so several fault entries can be deleted by one
        // request.
        if (!Validator.validateDataSetNameWithMemberList(_src.getPath().substring(1)))
            return null;

		FATP fatp = FATP.create_request("DELETE", _src.getPath()); //$NON-NLS-1$
		FARL.set_request_defaults(fatp, _src);
		fatp.set_request_header(
				"If-Match", FARL.ENTITY_TAG_REPORT); //$NON-NLS-1$
		fatp.set_request_description(
				Messages.DeleteFaultEntryHandler_DeleteFaultEntry);
		
		return fatp;
	}

	/**
	 * Issue a HEAD request that asks the host to close the connection
	 * @param _uri an <code>URI</code> of the host
	 * @return an <code>FATP</code> which will send a <code>HEAD</code>
	 *    message with <code>Connection: close</code> to the host
	 */
    public static FATP disconnect(final URI _uri) {
		// This request does not use set_request_defaults, so it carries only Connection, Host,
		// User-Agent and Date and none of the Accept headers.
		FATP fatp = FATP.create_request("HEAD", "*"); //$NON-NLS-1$ //$NON-NLS-2$
		fatp.set_general_header("Connection", FARL.CONNECTION_CLOSE); //$NON-NLS-1$
		fatp.set_request_header("Host", _uri.getAuthority()); //$NON-NLS-1$
		fatp.set_request_header("User-Agent", PRODUCT_TOKEN_FAULT_ANALYZER_PLUGIN); //$NON-NLS-1$
		// The Date value uses the JVM default locale and time zone format, not the fixed HTTP date
		// format.
		fatp.set_request_header("Date", DateFormat.getDateTimeInstance().format(new Date())); //$NON-NLS-1$
		fatp.set_request_description(
				Messages.FATPJob_Closing_connections);

		return fatp;
	}

    /**
	 * Open the history file
	 * @param _uri
	 *            an <code>URI</code> related to the dataset name
	 * @return an <code>FATP</code> which will <code>GET</code> the file when
	 *    sent to the server, or <code>null</code> if the dataset name is not valid
	 */
    public static FATP get_history_file(final URI _uri) {
        if (!Validator.validateDataSetName(_uri.getPath().substring(1)))
            return null;

		FATP fatp = FATP.create_request("GET", _uri.getPath()); //$NON-NLS-1$
		FARL.set_request_defaults(fatp, _uri);
		fatp.set_request_header(
            "If-Match", FARL.ENTITY_TAG_HISTORY_FILE); //$NON-NLS-1$
		// TE identity asks for the body without chunking, unlike the other GET requests, which
		// accept chunked bodies with trailers.
		fatp.set_request_header("TE", FARL.TRANSFER_CODING_IDENTITY); //$NON-NLS-1$
    	fatp.set_request_description(
    			Messages.RefreshHistoryFileHandler_Open_history_file);

		return fatp;
	}
	
	/**
	 * Open (or save) the IDI trace of a fault entry
	 * 
	 * @param _uri
	 *            an <code>URI</code> related to the dataset name and member
	 *            name
	 * @return an <code>FATP</code> which will <code>GET</code> the file when
	 *     sent to the server, or <code>null</code> if the dataset name or
	 *     member is not valid
	 */
    public static FATP get_iditrace(final URI _uri) {
        if (!Validator.validateDataSetNameWithMember(_uri.getPath().substring(1)))
            return null;

		FATP fatp = FATP.create_request("GET", _uri.getPath()); //$NON-NLS-1$
		FARL.set_request_defaults(fatp, _uri);
		// set_request_header replaces the default text/xml Accept value with the same value.
		fatp.set_request_header("Accept", FARL.MEDIA_TYPE_TEXT_XML); //$NON-NLS-1$
		fatp.append_to_request_header(
				"If-Match", FARL.ENTITY_TAG_IDITRACE); //$NON-NLS-1$

		fatp.append_to_request_header("TE", FARL.TRANSFER_CODING_TRAILERS); //$NON-NLS-1$
		fatp.append_to_request_header("TE", FARL.TRANSFER_CODING_CHUNKED); //$NON-NLS-1$

		fatp.set_request_description(
				Messages.RefreshReportHandler_Downloading_IDITRACE);

		// This header tells the server not to treat a 501 status as an error for this request.
		fatp.append_to_request_header("Suppress-Status-Code-Error", "501"); //$NON-NLS-1$ //$NON-NLS-2$

		return fatp;
	}

	/**
	 * Get the fault entry properties
	 * 
	 * @param _uri
	 *            an <code>URI</code> related to the dataset name and member
	 *            name
	 * @return an <code>FATP</code> which will <code>GET</code> the information when
	 *     sent to the server, or <code>null</code> if the dataset name or
	 *     member is not valid
	 */
    public static FATP get_info(final URI _uri) {
        // The check is inverted relative to the sibling methods, but the result is the same: the
        // request is built only for a valid dataset name with member, and null otherwise.
        if (Validator.validateDataSetNameWithMember(_uri.getPath().substring(1))) {
		FATP fatp = FATP.create_request("GET", _uri.getPath()); //$NON-NLS-1$
		FARL.set_request_defaults(fatp, _uri);
			fatp.set_request_header("Accept", FARL.MEDIA_TYPE_TEXT_XML); //$NON-NLS-1$
			fatp.append_to_request_header(
					"If-Match", FARL.ENTITY_TAG_INFO); //$NON-NLS-1$

			fatp.append_to_request_header("TE", FARL.TRANSFER_CODING_TRAILERS); //$NON-NLS-1$
    		fatp.append_to_request_header("TE", FARL.TRANSFER_CODING_CHUNKED); //$NON-NLS-1$
			
			fatp.set_request_description(
					Messages.PropertiesHandler_GetFaultEntryInformation);

    		return fatp;
		}
		return null;
	}

    /**
	 * Open (or save) the langx source of a fault entry
	 * 
	 * @param _uri
	 *            an <code>URI</code> related to the dataset name and member
	 *            name
	 * @return an <code>FATP</code> which will <code>GET</code> the file when
	 *     sent to the server, or <code>null</code> if the dataset name or
	 *     member is not valid
	 */
    public static FATP get_langx(final URI _uri) {
        if (!Validator.validateDataSetNameWithMember(_uri.getPath().substring(1)))
            return null;

		FATP fatp = FATP.create_request("GET", _uri.getPath()); //$NON-NLS-1$
		FARL.set_request_defaults(fatp, _uri);
		fatp.append_to_request_header(
				"If-Match", FARL.ENTITY_TAG_LANGX); //$NON-NLS-1$

		fatp.append_to_request_header("TE", FARL.TRANSFER_CODING_TRAILERS); //$NON-NLS-1$
		fatp.append_to_request_header("TE", FARL.TRANSFER_CODING_CHUNKED); //$NON-NLS-1$

		fatp.set_request_description(
				Messages.RefreshReportHandler_Saving_langx_source);

		return fatp;
	}

    /**
	 * Open (or save) the mini dump of a fault entry
	 * 
	 * @param _uri
	 *            an <code>URI</code> related to the dataset name and member
	 *            name
	 * @return an <code>FATP</code> which will <code>GET</code> the file when
	 *     sent to the server, or <code>null</code> if the dataset name or
	 *     member is not valid
	 */
    public static FATP get_minidump(final URI _uri) {
        if (!Validator.validateDataSetNameWithMember(_uri.getPath().substring(1)))
            return null;

		FATP fatp = FATP.create_request("GET", _uri.getPath()); //$NON-NLS-1$
		FARL.set_request_defaults(fatp, _uri);
		// The minidump type is appended to, not replaced by, the default Accept value, so the
		// header lists text/xml and application/minidump.
		fatp.append_to_request_header(
				"Accept", FARL.MEDIA_TYPE_APPLICATION_MINIDUMP); //$NON-NLS-1$
    	fatp.append_to_request_header(
    			"If-Match", FARL.ENTITY_TAG_MINIDUMP); //$NON-NLS-1$

        fatp.append_to_request_header("TE", FARL.TRANSFER_CODING_TRAILERS); //$NON-NLS-1$
        fatp.append_to_request_header("TE", FARL.TRANSFER_CODING_CHUNKED); //$NON-NLS-1$

		fatp.set_request_description(
				Messages.RefreshReportHandler_DownloadingMinidump);

		return fatp;
	}

    /**
	 * Open (or save) the report of a fault entry
	 * 
	 * @param _uri
	 *            an <code>URI</code> related to the dataset name and member
	 *            name
	 * @return an <code>FATP</code> which will <code>GET</code> the file when
	 *     sent to the server, or <code>null</code> if the dataset name or
	 *     member is not valid
	 */
    public static FATP get_report(final URI _uri) {
        if (!Validator.validateDataSetNameWithMember(_uri.getPath().substring(1)))
            return null;

        FATP fatp = FATP.create_request("GET", _uri.getPath()); //$NON-NLS-1$
        FARL.set_request_defaults(fatp, _uri);

		// The report is requested as plain text, replacing the default XML Accept value.
		fatp.set_request_header("Accept", FARL.MEDIA_TYPE_TEXT_PLAIN); //$NON-NLS-1$
    	fatp.append_to_request_header(
    			"If-Match", FARL.ENTITY_TAG_REPORT); //$NON-NLS-1$
        fatp.append_to_request_header("TE", FARL.TRANSFER_CODING_TRAILERS); //$NON-NLS-1$
        fatp.append_to_request_header("TE", FARL.TRANSFER_CODING_CHUNKED); //$NON-NLS-1$

		fatp.set_request_description(
				Messages.RefreshReportHandler_Downloading_report);

		return fatp;
	}

    /**
     * Get the server headers
     * @param _uri
     *            an <code>URI</code> of the host whose server headers are fetched
     *            
     * @return an <code>FATP</code> which will send a <code>HEAD</code> message
     *         to the host to retrieve server headers
     */
    public static FATP get_server_headers(final URI _uri) {
		FATP fatp = FATP.create_request("HEAD", "*"); //$NON-NLS-1$ //$NON-NLS-2$
        FARL.set_request_defaults(fatp, _uri);

       return fatp;
    }
    
	/**
	 * Open (or save) a dataset
	 * 
	 * @param _uri
	 *            an <code>URI</code> related to the dataset name only
	 * @return an <code>FATP</code> which will <code>GET</code> the file when
	 *     sent to the server, or <code>null</code> if a non-empty dataset name is not valid
	 */
    public static FATP get_file(final URI _uri) {
        // An empty path, such as "/" after the host, skips validation and is sent as is; only a
        // non-empty name must be a valid dataset name.
        if (!_uri.getPath().substring(1).isEmpty() &&
            !Validator.validateDataSetName(_uri.getPath().substring(1)))
            return null;

        FATP fatp = FATP.create_request("GET", _uri.getPath()); //$NON-NLS-1$
        FARL.set_request_defaults(fatp, _uri);

    	fatp.set_request_header(
    			"If-Match", FARL.ENTITY_TAG_FILE); //$NON-NLS-1$

        fatp.append_to_request_header("TE", FARL.TRANSFER_CODING_TRAILERS); //$NON-NLS-1$
        fatp.append_to_request_header("TE", FARL.TRANSFER_CODING_CHUNKED); //$NON-NLS-1$

		fatp.set_request_description(
    			Messages.DownloadDumpHandler_Downloading_dataset);

		return fatp;
	}

	/**
	 * Open (or save) a view dataset
	 * 
	 * @param _uri
	 *            an <code>URI</code> related to the dataset name only
	 * @return an <code>FATP</code> which will <code>GET</code> the file when
	 *     sent to the server, or <code>null</code> if a non-empty dataset name
	 *     is not valid
	 */
		public static FATP get_view(URI _uri) {
        if (!_uri.getPath().substring(1).isEmpty() &&
            !Validator.validateDataSetName(_uri.getPath().substring(1)))
            return null;

		FATP fatp = FATP.create_request("GET", _uri.getPath()); //$NON-NLS-1$
		FARL.set_request_defaults(fatp, _uri);

		fatp.set_request_header(
				"If-Match", FARL.ENTITY_TAG_VIEW); //$NON-NLS-1$

		fatp.append_to_request_header("TE", FARL.TRANSFER_CODING_TRAILERS); //$NON-NLS-1$
		fatp.append_to_request_header("TE", FARL.TRANSFER_CODING_CHUNKED); //$NON-NLS-1$

		fatp.set_request_description(
				Messages.RefreshViewHandler_Refreshing_view_dataset);

		return fatp;
	}

	/**
	 * try to <code>MOVE</code> a fault entry
	 * @param _src
	 *            an <code>URI</code> of the fault entry (dataset with member list) to move
	 * @param _dst
	 *            an <code>URI</code> of the destination dataset
	 * @return an <code>FATP</code> which will <code>MOVE</code> the fault entry when
	 *    sent to the server, or <code>null</code> if either dataset name is not valid
	 */
    public static FATP move_fault_entry(final URI _src, final URI _dst) {
        if (!Validator.validateDataSetNameWithMemberList(_src.getPath().substring(1)) ||
            !Validator.validateDataSetName(_dst.getPath().substring(1)))
            return null;

    	// MOVE takes the same source and destination rules as copy_fault_entry.
    	FATP fatp = FATP.create_request("MOVE", _src.getPath()); //$NON-NLS-1$
    	FARL.set_request_defaults(fatp, _src);

		fatp.set_request_header(
				"If-Match", FARL.ENTITY_TAG_REPORT); //$NON-NLS-1$
		fatp.set_entity_header("Destination", _dst.getPath()); //$NON-NLS-1$
		fatp.set_entity_header("Overwrite", FARL.ENTITY_OVERWRITE_FALSE); //$NON-NLS-1$
    	fatp.set_request_description(
    			Messages.MoveFaultEntryHandler_MoveFaultEntry);

    	return fatp;
	}
	
	/**
	 * <p>
	 * Refreshes the report of the specified <code>URI</code>. If the options
	 * start with <code>IDIOPTS(</code>, the options dataset name is sent in a
	 * <code>Pragma</code> header; otherwise the options are sent as a
	 * cp1047 text body.
	 * </p>
	 * @param _uri
	 *            an <code>URI</code> of the resource to refresh
	 * @param _options
	 *            a <code>String</code> containing an options dataset or options
	 * @return an <code>FATP</code> which will refresh the report of the
	 *   specified resource when sent to the server, or <code>null</code> if the
	 *   dataset name or member is not valid
	 */
		public static FATP refresh_report(URI _uri, String _options) {
        if (!Validator.validateDataSetNameWithMember(_uri.getPath().substring(1)))
            return null;

        FATP fatp = FATP.create_request("POST", _uri.getPath()); //$NON-NLS-1$
        FARL.set_request_defaults(fatp, _uri);

        fatp.set_request_header("Accept", FARL.MEDIA_TYPE_TEXT_PLAIN); //$NON-NLS-1$
    	fatp.append_to_request_header(
    			"If-Match", FARL.ENTITY_TAG_REPORT); //$NON-NLS-1$
		fatp.set_request_description(
    			Messages.RefreshReportHandler_Refreshing_report);

		// A null options string is treated as empty, so it is sent as an empty cp1047 body.
		if(_options == null) {
			_options = ""; //$NON-NLS-1$
		}

		// For "IDIOPTS(A.B(M))" the first split keeps "IDIOPTS(A.B(M", the second keeps "A.B(M",
		// and the ")" is added back to give "options=A.B(M)". "IDIOPTS(A.B)" gives "options=A.B"
		// with nothing appended.
		if (_options.startsWith("IDIOPTS(")) { //$NON-NLS-1$
			// the closing parenthesis of a member name is cut off by the split and restored below
			String dsn = _options.split("\\)", 2)[0].split("\\(", 2)[1]; //$NON-NLS-1$ //$NON-NLS-2$
			fatp.set_general_header("Pragma", "options=" + dsn + (dsn.contains("(") ? ")" : "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		} else
        try {
			// The catch below swallows an unsupported charset, leaving the request with no body
			// and no Content-Length or Content-Type.
			fatp.append_body(_options.getBytes(FARL.CHARSET_ENGLISH));
            // Content-Length is taken from the encoded byte count, not the character count, and
            // must be set after append_body.
            fatp.set_entity_header("Content-Length", String.valueOf(fatp.get_body_length())); //$NON-NLS-1$
			fatp.set_entity_header("Content-Type", MEDIA_TYPE_TEXT_PLAIN + ";charset=" + FARL.CHARSET_ENGLISH); //$NON-NLS-1$
        } catch (UnsupportedEncodingException e) {
        }

		return fatp;
	}
	/**
	 * <p>
	 * Sets the lock flag of the fault entry which has the specified
	 * <code>URI</code>
	 * </p>
	 * @param faultEntryUri
	 *            an <code>URI</code> of the fault entry
	 * @param lockFlag
	 *            a <code>String</code> value representing lock flag
	 * @return an <code>FATP</code> which will set the fault entry's lock flag
	 *    when sent to the server, or <code>null</code> if the <code>URI</code>
	 *    does not specify a valid dataset name and member
	 */
	public static FATP set_fault_entry_lock_flag(URI faultEntryUri, String lockFlag) {
        // Unlike refresh_report, a null lockFlag throws NullPointerException at getBytes.
        if (!Validator.validateDataSetNameWithMember(faultEntryUri.getPath().substring(1)))
            return null;

        FATP fatp = FATP.create_request("PUT", faultEntryUri.getPath()); //$NON-NLS-1$
        FARL.set_request_defaults(fatp, faultEntryUri);

		fatp.set_request_header("If-Match", ENTITY_TAG_LOCK_FLAG); //$NON-NLS-1$
        try {
			// The body is the cp1047 encoding of the value, and an unsupported charset leaves the
			// body and its entity headers unset.
			fatp.append_body(lockFlag.getBytes(FARL.CHARSET_ENGLISH));
            fatp.set_entity_header("Content-Length", String.valueOf(fatp.get_body_length())); //$NON-NLS-1$
			fatp.set_entity_header("Content-Type", MEDIA_TYPE_TEXT_PLAIN + ";charset=" + FARL.CHARSET_ENGLISH); //$NON-NLS-1$
        } catch (UnsupportedEncodingException e) {
        }
        fatp.set_request_description(Messages.SetFaultEntryLockFlag);
		
        return fatp;
    }
	/**
	 * <p>
	 * Sets the username of the fault entry which has the specified
	 * <code>URI</code>
	 * </p>
	 * @param _src
	 *            an <code>URI</code> of the fault entry
	 * @param username
	 *            a <code>String</code> value representing the username
	 * @return an <code>FATP</code> which will set the fault entry's username
	 *    when sent to the server, or <code>null</code> if the <code>URI</code>
	 *    does not specify a valid dataset name and member
	 */
	public static FATP set_fault_entry_username(URI _src, String username) {
        if (!Validator.validateDataSetNameWithMember(_src.getPath().substring(1)))
            return null;

        FATP fatp = FATP.create_request("PUT", _src.getPath()); //$NON-NLS-1$
        FARL.set_request_defaults(fatp, _src);

		fatp.set_request_header("If-Match", ENTITY_TAG_USERNAME); //$NON-NLS-1$
        try {
			// A null username throws NullPointerException here.
			fatp.append_body(username.getBytes(FARL.CHARSET_ENGLISH));
            fatp.set_entity_header("Content-Length", String.valueOf(fatp.get_body_length())); //$NON-NLS-1$
			fatp.set_entity_header("Content-Type", MEDIA_TYPE_TEXT_PLAIN + ";charset=" + FARL.CHARSET_ENGLISH); //$NON-NLS-1$
        } catch (UnsupportedEncodingException e) {
        }
        fatp.set_request_description(Messages.SetFaultEntryUsername);
		
        return fatp;
    }
	/**
	 * <p>
	 * Sets the user title of the fault entry which has the specified
	 * <code>URI</code>
	 * </p>
	 * @param _src
	 *            an <code>URI</code> of the fault entry
	 * @param userTitle
	 *            a <code>String</code> value representing the userTitle
	 * @return an <code>FATP</code> which will set the fault entry's user title
	 *    when sent to the server, or <code>null</code> if the <code>URI</code>
	 *    does not specify a valid dataset name and member
	 */
	public static FATP set_fault_entry_user_title(URI _src, String userTitle) {
        if (!Validator.validateDataSetNameWithMember(_src.getPath().substring(1)))
            return null;

        FATP fatp = FATP.create_request("PUT", _src.getPath()); //$NON-NLS-1$
        FARL.set_request_defaults(fatp, _src);

		fatp.set_request_header("If-Match", ENTITY_TAG_USER_TITLE); //$NON-NLS-1$
        try {
			// A null userTitle throws NullPointerException here.
			fatp.append_body(userTitle.getBytes(FARL.CHARSET_ENGLISH));
            fatp.set_entity_header("Content-Length", String.valueOf(fatp.get_body_length())); //$NON-NLS-1$
			fatp.set_entity_header("Content-Type", MEDIA_TYPE_TEXT_PLAIN + ";charset=" + FARL.CHARSET_ENGLISH); //$NON-NLS-1$
        } catch (UnsupportedEncodingException e) {
        }
        fatp.set_request_description(Messages.SetFaultEntryUserTitle);
		
        return fatp;
    }

	/**
	 * Creates a <code>TRACE</code> request that turns tracing on
	 */
	public static FATP trace_on(final URI _uri) {
		// TRACE with the "*" target is sent to the server, not to any dataset.
		FATP fatp = FATP.create_request("TRACE", "*"); //$NON-NLS-1$ //$NON-NLS-2$

		FARL.set_request_defaults(fatp, _uri);
		fatp.set_request_description(Messages.Preferences_Trace_on);

		return fatp;
	}

	/**
	 * Sets the default request headers: Host, User-Agent, Accept,
	 * Accept-Charset, Accept-Encoding, Accept-Language and Date.
	 */
	private static void set_request_defaults(FATP _fatp, URI _uri) {
		// Host comes from the URI authority, which includes the port when the URI gives one and is
		// null when the URI has no authority.
		_fatp.set_request_header("Host", _uri.getAuthority()); //$NON-NLS-1$
		_fatp.set_request_header("User-Agent", PRODUCT_TOKEN_FAULT_ANALYZER_PLUGIN); //$NON-NLS-1$
		// Callers that need another media type must replace this value with set_request_header;
		// append_to_request_header adds to it.
		_fatp.set_request_header("Accept", MEDIA_TYPE_TEXT_XML); //$NON-NLS-1$
		// The four charsets are appended in order, so the header lists cp1047, cp939, cp933 and
		// then utf-8.
		_fatp.append_to_request_header("Accept-Charset", CHARSET_ENGLISH); //$NON-NLS-1$
		_fatp.append_to_request_header("Accept-Charset", CHARSET_JAPANESE); //$NON-NLS-1$
		_fatp.append_to_request_header("Accept-Charset", CHARSET_KOREAN); //$NON-NLS-1$
		_fatp.append_to_request_header("Accept-Charset", CHARSET_UTF8); //$NON-NLS-1$
		_fatp.append_to_request_header("Accept-Encoding", CONTENT_CODING_IDENTITY); //$NON-NLS-1$
		_fatp.append_to_request_header("Accept-Language", LANGUAGE_TAG_ENGLISH); //$NON-NLS-1$
		_fatp.set_request_header("Date", DateFormat.getDateTimeInstance().format(new Date())); //$NON-NLS-1$
}

	/**
	 * <p>
	 * Start the Conventional Execution
	 * </p>
	 * @param _uri
	 *            an <code>URI</code> of the resource to load
	 * @return an <code>FATP</code> which will start the process when sent to
	 *   the server, or <code>null</code> if a non-empty dataset name or member
	 *   is not valid
	 */
	public static FATP start_CE(final URI _uri) {
        // Unlike get_file, a non-empty path here must name a member as well as the dataset.
        if (!_uri.getPath().substring(1).isEmpty() &&
            !Validator.validateDataSetNameWithMember(_uri.getPath().substring(1)))
            return null;
        FATP fatp = FATP.create_request("GET", _uri.getPath()); //$NON-NLS-1$
        FARL.set_request_defaults(fatp, _uri);

    	fatp.set_request_header(
    			"If-Match", FARL.ENTITY_TAG_CE); //$NON-NLS-1$

        fatp.append_to_request_header("TE", FARL.TRANSFER_CODING_TRAILERS); //$NON-NLS-1$
        fatp.append_to_request_header("TE", FARL.TRANSFER_CODING_CHUNKED); //$NON-NLS-1$

		fatp.set_request_description(
    			Messages.CEHandler_Starting_Process);

		return fatp;
	}

	public static String getFATP_URI(String hostName) {
		return SCHEME + "://" + hostName; //$NON-NLS-1$
	}

}
