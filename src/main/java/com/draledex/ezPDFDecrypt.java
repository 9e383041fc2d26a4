package com.draledex;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/*******************************************************************************
 * PDF Decrypt 처리 System Call 함수정의
 * 
 ******************************************************************************/
public class ezPDFDecrypt {
	private String MODULE_PATH = "/Product/ezpdf/ezPDFScourtDecrypt";
	
	/**
	 * Replaces the default module path; every later call runs this executable.
	 */
	public ezPDFDecrypt(String strModulePath) throws Exception{
		MODULE_PATH = strModulePath;
	};
	
	// 실제 System Call을 실행하는 함수 정의
	public static int runExec(String[] arrCmd) throws Exception {
		int nResult = 0;
		String sLine = null;
		StringBuffer sb = new StringBuffer();
		InputStreamReader isr = null;
		BufferedReader br = null;
		try {
			// The command goes in as an array, so each element reaches the program as one argument
			// and paths with spaces need no quoting. The error output is merged into the output.
			Process objProcess = new ProcessBuilder(arrCmd).redirectErrorStream(true).start();

			isr = new InputStreamReader(objProcess.getInputStream());
			br = new BufferedReader(isr);

			// Output and error output are read to the end before waiting, so the child never blocks
			// on a full pipe.
			while ((sLine = br.readLine()) != null) {
				sb.append(sLine);
			}

			// 프로세스의 종료값을 반환한다.
			nResult = objProcess.waitFor();

			return nResult;

		} finally {
			if (isr != null) try{isr.close();}catch(Exception e){}
			if (br != null) try{br.close();}catch(Exception e){}
		}
	}
	
	/**
	 * Runs the module with -d, input path, output path. Returns its exit code, or -1 when
	 * launching or waiting throws.
	 */
	public int decryptPDF(String strInPath, String strOutPath) throws Exception {
		int intResult = 0;
		try {
			String arrCmd[] = new String[4];
			arrCmd[0] = MODULE_PATH;
			arrCmd[1] = "-d";
			arrCmd[2] = strInPath;
			arrCmd[3] = strOutPath;
			
			intResult = runExec(arrCmd);
			return intResult;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}
	
	public int checkPDF(String strInPath) throws Exception {
		int intResult = 0;
		try {
			String arrCmd[] = new String[3];
			arrCmd[0] = MODULE_PATH;
			arrCmd[1] = "-c";
			arrCmd[2] = strInPath;
			
			intResult = runExec(arrCmd);
			return intResult;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}
	
}
