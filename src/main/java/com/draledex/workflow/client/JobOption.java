package com.draledex.workflow.client;

/**
 * Option Constants 
 *
 */
public class JobOption {
	/** embed option - none*/
	public static final int EMBED_NONE = 0;
	/** embed option - embed source */
	public static final int EMBED_SRC = 1; 
	/** embed option - Create hidden index */
	public static final int EMBED_HLIDX = 2;
	
	/** watermark option - Left-Top for STAMP or TEXT*/
	public static final int WATERMARK_LEFT_TOP = 1;
	/** watermark option - Right-Top for STAMP or TEXT*/
	public static final int WATERMARK_RIGHT_TOP = 2;
	/** watermark option - Right-Bottom for STAMP or TEXT*/
	public static final int WATERMARK_RIGHT_BOTTOM = 3;
	/** watermark option - Left-Bottom for STAMP or TEXT*/
	public static final int WATERMARK_LEFT_BOTTOM = 4;
	

	/** watermark image option(PDF watermark) - Left-Top for STAMP or TEXT*/
	public static final int WMIMG_LEFT_TOP = 1;
	/** watermark image option(PDF watermark) - Right-Top for STAMP or TEXT*/
	public static final int WMIMG_RIGHT_TOP = 2;
	/** watermark image option(PDF watermark) - Right-Bottom for STAMP or TEXT*/
	public static final int WMIMG_RIGHT_BOTTOM = 3;
	/** watermark image option(PDF watermark) - Left-Bottom for STAMP or TEXT*/
	public static final int WMIMG_LEFT_BOTTOM = 4;

	/** Security option - Allow Copy*/
	public static final int SEC_COPY_ALLOW = 16;
	/** Security option - Allow Edit*/
	public static final int SEC_EDIT_ALLOW = 8;
	/** Security option - Allow Form*/
	public static final int SEC_FORM_ALLOW = 4;
	/** Security option - Allow Print*/
	public static final int SEC_PRINT_ALLOW = 0;

	/** Watermark Security option - Allow Print*/
	public static final int WM_SEC_PRINT_ALLOW = 4;
	/** Watermark Security option - Allow Edit*/
	public static final int WM_SEC_EDIT_ALLOW = 8;
	/** Watermark Security option - Allow Copy*/
	public static final int WM_SEC_COPY_ALLOW = 16;
	/** Watermark Security option - Allow Edit Note*/
	public static final int WM_SEC_EDIT_NOTE_ALLOW = 32;
	/** Watermark Security option - Allow Form Fill And Sign*/
	public static final int WM_SEC_FILLNSIGN_ALLOW = 256;
	/** Watermark Security option - Allow High Quality Print*/
	public static final int WM_SEC_PRINTHQ_ALLOW = 2052;
	
	public static final String HTM2PDF_PAPER_TYPE_A3 = "A3";
	public static final String HTM2PDF_PAPER_TYPE_A4 = "A4";
	public static final int HTM2PDF_PAPER_PORTRAIT = 1;
	public static final int HTM2PDF_PAPER_LANDSCAPE = 2;
	
	/**<p>
	*  Get EzPDF Library info. <p>
	*/
	public static final String GET_JOB_INFO_ALL = "ALL";
	/**<p>
	*  Get EzPDF Library info by STRING of VERSION. <p>
	*/
	public static final String GET_JOB_INFO_VERSION = "VERSION";
	/**<p>
	*  Get EzPDF Library info by INT of NUMPAGES. <p>
	*/
	public static final String GET_JOB_INFO_NUMPAGES = "NUMPAGES";
	/**<p>
	*  Get EzPDF Library info by STRING of OPTIMIZED. <p>
	*/
	public static final String GET_JOB_INFO_OPTIMIZED = "OPTIMIZED";
	/**<p>
	*  Get EzPDF Library info by ARRAY of PAGESIZE. <p>
	*/
	public static final String GET_JOB_INFO_PAGESIZE = "PAGESIZE";
	/**<p>
	*  Get EzPDF Library info by ARRAY of PAGEROTATE. <p>
	*/
	public static final String GET_JOB_INFO_PAGEROTATE = "PAGEROTATE";
	
}
