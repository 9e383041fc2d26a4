/*
 * Shared table of message keys and codes for workflow requests. The strings name workflow kinds
 * and the load-balancer lookup key. The integers are a job-mode flag and command codes grouped by
 * hundreds: 1xx for echo, 2xx for job directories and file transfer, and 3xx for PDF, image and
 * barcode operations. All the command codes shown are distinct.
 */
package com.draledex.workflow.common;

public class MessageConstants {
	public static final String LOADBALANCER_GET_WF = "WORKFLOW";
	
	public static final String WF_GENPDF = "GenPDF";
	public static final String WF_MANPDF = "ManPDF";
	public static final String WF_FILEMAN = "FileMan";
	public static final String WF_BARCODE = "Barcode";
	
	/**
	 * Synchronous jobs use 1 and batch jobs use 0; these mode values are separate from the command
	 * codes below.
	 */
	public static final int JOB_SYNC = 1;  // 동기작업
	public static final int JOB_BATCH = 0; // 배치작업
	
	public static final String DEF_ENCODING = "";
	
	// 공통명령
	public static final int ECHO = 100;
	/**
	 * The 2xx block runs from 200 to 204 with no gaps and covers creating and clearing job
	 * directories, uploads and fetching result files.
	 */
	public static final int CLEAR_JOB_DIRECTORY = 200;
	public static final int GET_RESULT_FILES = 201;	
	public static final int UPLOAD_FILE = 202;
	public static final int UPLOAD_FILE_LIST = 203;
	public static final int CREATE_JOB_DIRECTORY = 204;
	
	// PDF 생성하기
	public static final int GEN_PDF = 300;
	
	public static final int GEN_PDF_FILES = 301;

	public static final int CONVERT_HTML2PDF = 302;

	public static final int EXTRACT_INDEX_TEXT = 303;
	public static final int EXTRACT_TEXT = 304;


	public static final int MAKE_HL_INDEX = 305;

	/**
	 * Embedding codes sit next to their retrieval codes: 306 and 307 for the index, 308 and 309
	 * for the document.
	 */
	public static final int EMBED_INDEX = 306;

	public static final int GET_EMBEDED_INDEX = 307;
	
	
	// for 원문 embed&extract
	public static final int EMBED_DOC = 308;
	public static final int GET_EMBEDED_DOC = 309;
	
	public static final int MAKE_BM_FROM_TOC = 310;
	public static final int GET_EMBEDED_TOC = 311;
	
	public static final int MERGE_PDF_FILE =312;
	public static final int SPLIT_PDF_FILE =313;
	public static final int SPLIT_PDF_FILE_SCOURT =314;
	
	public static final int EXTRACT_TOC = 315;
	public static final int EXTRACT_HTML = 316;
	
	public static final int GET_EMBEDED_FILE = 317;
	public static final int EXTRACT_INDEX_TEXT_EX = 318;
	
	public static final int SET_WATERMARK = 319;
	public static final int SET_WATERMARK_WEB = 320;
	
	public static final int CONVERT_IMG2PDF = 321;
	public static final int ENCRYPT_PDF = 322;
	public static final int DECRYPT_PDF = 323;
	
	public static final int IMPORT_XMP = 324;
	public static final int EXPORT_XMP = 325;
	
	public static final int GET_HL_INDEX_FILE = 326;

	public static final int APPEND_IMAGE = 327;
	public static final int APPEND_HEADER_FOOTER = 328;
	public static final int RESIZE_PDF = 329;
	
	public static final int MAKE_MARKANY_2D_BARCODE = 330;
	public static final int MAKE_MARKANY_2D_BARCODE_EX = 331;
	public static final int GET_PDF_INFO = 332;
	public static final int CREATE_JPG_IMAGES = 333;

	public static final int IMAGE_COMPRESS_PDF = 334;
	
	public static final int GEN_PDF_WITH_AD = 335;
	
	public static final int RENDER_BARCODE = 336;
	/**
	 * This is the highest code at 337. The 3xx block has no gaps, so the next free value is 338.
	 */
	public static final int CREATE_GIF_IMAGES = 337;
	
	
}
