/*
 * Drives a list of game entries and the rows that display them. CreateGameView builds one row per
 * entry in m_TuiShongGameInfoList, in the same order, so index i in m_GameCenterTiaoMuList matches
 * entry i. Icons and game packages download through JUILoadManage into files named from the URL
 * plus ".bak". m_loadTransnos records transfers that are in progress, and the load callbacks
 * remove them there. When a transfer finishes, the ".bak" file is renamed to its final name and
 * the row is updated. Installing and launching are delegated to m_OutCallback.
 */
package com.cynovex.XZS;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.cynovex.XZS.servercommon.PtPacketProgress;
import com.cynovex.XZS.servercommon.PtPacketProgressList;
import com.cynovex.XZS.servercommon.PtTuiShongGameInfo;
import com.cynovex.XZS.servercommon.PtTuiShongGameInfoList;

import java.io.File;
import java.util.Vector;

// Download transnos: 10000 + tuiSongId for icons, 20000 + tuiSongId for game packages.
public class JUITuiSong implements JUILoadManage.JUILoadCallback,JUIRootCallback {
	public String m_strSavePath;
    public JUIOutCallback m_OutCallback;
    
	public PtTuiShongGameInfoList<PtTuiShongGameInfo> m_TuiShongGameInfoList;
	public Vector<JUIGameCenterTiaoMu> m_GameCenterTiaoMuList;
	protected PtPacketProgressList<PtPacketProgress> m_PacketProgressList;
	
	public Context m_Context;
	
	/**
	 * Transnos of downloads in progress; callers check CheckLoadTransno before adding, since
	 * AddToLoadTransno does not reject duplicates.
	 */
	private Vector<Integer> m_loadTransnos;
    
    
	public JUITuiSong() {
		m_strSavePath = "";
		m_OutCallback = null;
		m_TuiShongGameInfoList = new PtTuiShongGameInfoList<PtTuiShongGameInfo>();
		m_GameCenterTiaoMuList = new Vector<JUIGameCenterTiaoMu>();
		m_PacketProgressList = new PtPacketProgressList<PtPacketProgress>();
		m_Context = null;
		
		m_loadTransnos = new Vector<Integer>( 1 );
	}
	
	
	public void Clear() {
		
	}
	
	
	public void SetSavePath( String strSavePath ) {
		m_strSavePath = strSavePath;
	}
	

    /**
     * Starts icon downloads for entries whose final icon file is missing, keeping at most three
     * icon transfers in flight including ones already running. Example: with two already loading,
     * one more is started and the method returns. The file name is the text after the last '/' in
     * the URL, or the whole URL when there is none. Downloading to ".bak" means a partial file
     * never passes the exists test.
     */
    public void CheckGameIcon( Context context ) {
    	int tt_loadingNum = GetLoadingIconNum();
    	for( int i=0; i<m_TuiShongGameInfoList.size() && tt_loadingNum < 3; ++i ) {
    		PtTuiShongGameInfo tt_TuiSongElement = m_TuiShongGameInfoList.elementAt( i );
    		
    		int tt_index = tt_TuiSongElement.iconUrl.lastIndexOf( "/" );
    		String tt_strRes = tt_TuiSongElement.iconUrl.substring( tt_index+1 );
    		
    		String tt_FullName = m_strSavePath + "/" + tt_strRes;
    		File file = new File( tt_FullName );
    		if( ! file.exists() ) {
    			if( !CheckLoadTransno( tt_TuiSongElement.tuiSongId + 10000 ) ) {
    				AddToLoadTransno( tt_TuiSongElement.tuiSongId + 10000 );
    				
    				String tt_strRes_load = tt_strRes + ".bak";
    			    JUILoadManage.StartDownLoadApk( context,
    			    								tt_TuiSongElement.iconUrl,
                                                    tt_strRes_load, 
                                                    m_strSavePath, 
                                                    tt_TuiSongElement.tuiSongId + 10000,
                                                    this );
    			    ++tt_loadingNum;
    			    if( tt_loadingNum >= 3 ) {
    			    	return;
    			    }
    			}
    		}
    	}
    }
    
	
	@Override
	public void LC_DownLoadNotifyProcess( int transno, int process ) {
		String tt_str = "";
		tt_str = tt_str + transno + "," + process;
		Log.i( "@loading ", tt_str );
		
		// Only package downloads report progress to a row; the first row that accepts the id ends
		// the search.
		if( transno >= 20000 && transno < 30000 ) {
			int tt_tuiSongId = transno - 20000;
			
			for( int i=0; i<m_GameCenterTiaoMuList.size(); ++i ) {
				if( m_GameCenterTiaoMuList.elementAt(i).NotifyProgress( tt_tuiSongId, process ) ) {
					break;
				}
			}
			
		}
	}


	@Override
	public void LC_DownLoadNotifyFinish( int transno ) {
		// Removed before any follow-up so that CheckGameIcon counts one fewer icon in flight.
		this.RemoveFromLoadTransno( transno );
		
		if( transno >= 10000 && transno < 20000 ) {
			int tt_tuiSongId = transno - 10000;
            
			for( int i=0; i<m_TuiShongGameInfoList.size(); ++i ) {
				PtTuiShongGameInfo tt_TuiSongElement = m_TuiShongGameInfoList.elementAt( i );
				if( tt_TuiSongElement.tuiSongId == tt_tuiSongId ) {
					int tt_index = tt_TuiSongElement.iconUrl.lastIndexOf( "/" );
		    		String tt_strRes = tt_TuiSongElement.iconUrl.substring( tt_index+1 );
		    		
		    		String tt_FullName = m_strSavePath + "/" + tt_strRes;
		    		String tt_strRes_load = tt_FullName + ".bak";
		    		File file = new File( tt_strRes_load );
		    		if( file.exists() ) {
		    			File file2 = new File( tt_FullName );
		    			file.renameTo( file2 );
                        
		    			// The guard covers the case where the rows have not been built, or there
		    			// are fewer of them than entries.
		    			if( i < m_GameCenterTiaoMuList.size() ) {
		    				m_GameCenterTiaoMuList.elementAt( i ).NotifyIconLoadFinish( tt_TuiSongElement, this );
		    			}

		    			// Chains the next icon download; it uses m_Context, not the context given
		    			// to CreateGameView. If the ".bak" file is missing, no further icons are
		    			// started from here.
		    			CheckGameIcon( m_Context );
		    		}
		    		
		    		break;
				}
			}
		}
		else if( transno >= 20000 && transno < 30000 ) {
			int tt_tuiSongId = transno - 20000;
			
			// There is no break, so every entry with this id is handled.
			for( int i=0; i<m_TuiShongGameInfoList.size(); ++i ) {
				PtTuiShongGameInfo tt_TuiSongElement = m_TuiShongGameInfoList.elementAt( i );
				if( tt_TuiSongElement.tuiSongId == tt_tuiSongId ) {
					int tt_index = tt_TuiSongElement.gameUrl.lastIndexOf( "/" );
		    		String tt_strRes = tt_TuiSongElement.gameUrl.substring( tt_index+1 );
		    		
		    		String tt_FullName = m_strSavePath + "/" + tt_strRes;
		    		String tt_strRes_load = tt_FullName + ".bak";
		    		File file = new File( tt_strRes_load );
		    		if( file.exists() ) {
		    			File file2 = new File( tt_FullName );
		    			file.renameTo( file2 );
                        
		    			// Without m_OutCallback the file is still renamed, but the row is not told
		    			// and no install is requested.
		    			if( m_OutCallback != null ) {
		    				if( i < m_GameCenterTiaoMuList.size() ) {
		    					m_GameCenterTiaoMuList.elementAt( i ).NotifyLoadFinish( tt_tuiSongId );
		    				}
		    				m_OutCallback.CallInstallApk( tt_FullName );
		    			}

		    			
		    		}
				}
			}
			
		}
		
	}


	@Override
	public void LC_DownLoadNotifyCatch( int transno ) {
		// A failed icon is only dropped from the in-flight set, so a later CheckGameIcon tries it
		// again because the final file is still missing.
		this.RemoveFromLoadTransno( transno );
		
		if( transno >= 20000 && transno < 30000 ) {
			int tt_TuiSongId = transno - 20000;
			
			for( int i=0; i<m_GameCenterTiaoMuList.size(); ++i ) {
				if( m_GameCenterTiaoMuList.elementAt(i).NotifyCancelLoad( tt_TuiSongId ) ) {
					break;
				}
			}
		}
		
	}


	@Override
	public void LC_DownLoadNotifyCancel( int transno ) {
		// Handled the same way as a failed transfer.
		this.RemoveFromLoadTransno( transno );
		
		if( transno >= 20000 && transno < 30000 ) {
			int tt_TuiSongId = transno - 20000;
			
			for( int i=0; i<m_GameCenterTiaoMuList.size(); ++i ) {
				if( m_GameCenterTiaoMuList.elementAt(i).NotifyCancelLoad( tt_TuiSongId ) ) {
					break;
				}
			}
		}
		
	}


	/**
	 * Rebuilds every row. The first row is 145 high at y 0; row i after it is 100 high at y
	 * (i-1)*100+145, e.g. i 3 lands at 345. Each row is told whether its package is already
	 * downloading, so a rebuild during a download keeps that state. Icon loading then starts, and
	 * any stored progress list is applied again.
	 */
	public void CreateGameView( JUIListView myListView,Context context ) {
		m_GameCenterTiaoMuList.clear();
		
		for( int i=0; i<m_TuiShongGameInfoList.size(); ++i ) {
			boolean tt_bInstalled = false;
			if( m_OutCallback != null ) {
				tt_bInstalled = m_OutCallback.IsInstalledApk( m_TuiShongGameInfoList.elementAt(i).packetName );
			}
			
			JUIGameCenterTiaoMu tt_TiaoMu = new JUIGameCenterTiaoMu( context );
			JUISelfLayoutParams tt_SelfLayoutParams;
			if( i == 0 ) {
				tt_TiaoMu.m_bFirstLineMode = true;
				
				tt_SelfLayoutParams = new JUISelfLayoutParams( 0,
			            0,  
			            640,
			            145,
			            true);
				
				myListView.addView( tt_TiaoMu,tt_SelfLayoutParams );
				tt_TiaoMu.CreateTiaoMu( m_TuiShongGameInfoList.elementAt(i),
						                this,							
										tt_bInstalled,
										CheckLoadTransno( m_TuiShongGameInfoList.elementAt(i).tuiSongId + 20000 ) );
			}
			else {
				tt_TiaoMu.m_bFirstLineMode = false;
				tt_SelfLayoutParams = new JUISelfLayoutParams( 0,
			            (i-1)*100+145,  
			            640,
			            100,
			            true);
				
				myListView.addView( tt_TiaoMu,tt_SelfLayoutParams );
				tt_TiaoMu.CreateTiaoMu( m_TuiShongGameInfoList.elementAt(i),
						this,							
						tt_bInstalled,
						CheckLoadTransno( m_TuiShongGameInfoList.elementAt(i).tuiSongId + 20000 ) );
			}
			
			
			
			m_GameCenterTiaoMuList.addElement( tt_TiaoMu );
		}
		
		this.CheckGameIcon( context );
		
		if( m_PacketProgressList != null ) {
			SetPacketProgressList( m_PacketProgressList );
		}
	}


	public void SetOutCallback( JUIOutCallback OutCallback ) {
		m_OutCallback = OutCallback;
	}


	@Override
	public void OnPress( View uiView ) {
	}


	@Override
	public void OnFirstMove( View uiView ) {
	}


	@Override
	public void OnMoving( View uiView ) {
	}


	@Override
	public void OnClick( View uiView ) {
		int tt_ItemId = uiView.getId();
		// The view's user data carries the tuiSongId. A second press while that package is
		// downloading is ignored. Any existing final file is deleted, and the button is hidden
		// once the download starts.
		if( tt_ItemId == JUIView.CreateId( 6, 12 ) ) {
			int tt_tuiSongId = ((JUIView)uiView).GetMyUserData();
			
			for( int i=0; i<m_TuiShongGameInfoList.size(); ++i ) {
				PtTuiShongGameInfo tt_TuiSongElement = m_TuiShongGameInfoList.elementAt( i );
				if( tt_TuiSongElement.tuiSongId == tt_tuiSongId ) {
	    			if( CheckLoadTransno( tt_TuiSongElement.tuiSongId + 20000 ) ) {
	    				return;
	    			}
					
	    			int tt_index = tt_TuiSongElement.gameUrl.lastIndexOf( "/" );
		    		String tt_strRes = tt_TuiSongElement.gameUrl.substring( tt_index+1 );
		    		
		    		String tt_FullName = m_strSavePath + "/" + tt_strRes;
		    		File file = new File( tt_FullName );
		    		if( file.exists() ) {
		    			file.delete();
		    		}
		    		
					AddToLoadTransno( tt_TuiSongElement.tuiSongId + 20000 );
					
					String tt_strRes_load = tt_strRes + ".bak";
				    JUILoadManage.StartDownLoadApk( uiView.getContext(),
				    								tt_TuiSongElement.gameUrl,
				    								tt_strRes_load, 
				    		                        m_strSavePath, 
				    		                        tt_TuiSongElement.tuiSongId + 20000,
				    		                        this );
				    uiView.setVisibility( View.INVISIBLE );
				}
			}
		}
		else if( tt_ItemId == JUIView.CreateId( 6, 13 ) ) {
			int tuiSongId = ((JUIView)uiView).GetMyUserData();
			
			for( int i=0; i<m_TuiShongGameInfoList.size(); ++i ) {
				PtTuiShongGameInfo tt_TuiSongElement = m_TuiShongGameInfoList.elementAt( i );
				if( tt_TuiSongElement.tuiSongId == tuiSongId ) {
                   if( m_OutCallback != null ) {
                	   // m_bAttrHit is cleared only when the launch call reports success.
                	   boolean tt_bSucess = m_OutCallback.CallStartIfInstallApk( tt_TuiSongElement.packetName,tt_TuiSongElement.activeName );
                	   if( tt_bSucess ) {
                		   ((JUIButtonImage)uiView).m_bAttrHit = false;
                		   return;
                	   }
                   }
				}
			}
			
		}
		
	}


	public boolean CheckLoadTransno( int transno ) {
		for( int i=0; i<m_loadTransnos.size(); ++i ) {
			Integer tt = m_loadTransnos.elementAt( i );
			if( tt.intValue() == transno ) {
				return true;
			}
		}
		
        return false;
    }
    
    
    public void AddToLoadTransno( int transno ) {
    	m_loadTransnos.addElement( transno );
    }
    
    
    /**
     * Removes only the first match; a miss is logged and returns false.
     */
    public boolean RemoveFromLoadTransno( int transno ) {
    	for( int i=0; i<m_loadTransnos.size(); ++i ) {
			Integer tt = m_loadTransnos.elementAt( i );
			if( tt.intValue() == transno ) {
				m_loadTransnos.remove( i );
				return true;
			}
		}
    	
    	String tt_str = "fail=";
    	tt_str = tt_str + transno;
    	Log.i( "@RemoveFromLoadTransno", tt_str );
    	
    	return false;
    }


	/**
	 * Only add, replace and install actions for a matching package update a row and return the
	 * entry; any other action keeps scanning and ends with null.
	 */
	public PtTuiShongGameInfo OnReceiverEvent( String strAction,String packetName ) {
		for( int i=0; i<m_TuiShongGameInfoList.size(); ++i ) {
			PtTuiShongGameInfo tt_TuiSongElement = m_TuiShongGameInfoList.elementAt( i );
			
			if( tt_TuiSongElement.packetName.equals( packetName ) ) {
				if( Intent.ACTION_PACKAGE_ADDED.equals( strAction ) ||
						Intent.ACTION_PACKAGE_REPLACED.equals( strAction ) ||
						Intent.ACTION_PACKAGE_INSTALL.equals( strAction ) ) {
					
					if( i < m_GameCenterTiaoMuList.size() ) {
						m_GameCenterTiaoMuList.elementAt( i ).NotifyShowQiDong( this,tt_TuiSongElement.tuiSongId );
					}
					return tt_TuiSongElement;
				}
			}
		}
		
		return null;
	}
	

    /**
     * Returns the first entry with this package name, or null.
     */
    public PtTuiShongGameInfo WillQiDong( String packetName ) {
		for( int i=0; i<m_TuiShongGameInfoList.size(); ++i ) {
			PtTuiShongGameInfo tt_TuiSongElement = m_TuiShongGameInfoList.elementAt( i );
			
			if( tt_TuiSongElement.packetName.equals( packetName ) ) {
				return tt_TuiSongElement;
			}
		}
		
		return null;
    }
    

    /**
     * Counts transnos in the icon range 10000 to 19999, which CheckGameIcon uses for its limit of
     * three.
     */
    public int GetLoadingIconNum() {
    	int tt_num = 0;
    	for( int i=0; i<m_loadTransnos.size(); ++i ) {
			Integer tt = m_loadTransnos.elementAt( i );
			if( tt.intValue() >= 10000 && 
				tt.intValue() < 20000 ) {
				
				++tt_num;
			}
		}
    	
    	return tt_num;
    }
    
    
    public void RefreshState() {
    	for( int i=0; i<m_GameCenterTiaoMuList.size(); ++i ) {
			m_GameCenterTiaoMuList.elementAt(i).RefreshState();
		}
    	
    }
    
    
    /**
     * Keeps the list for CreateGameView to apply again. Each progress record goes only to the row
     * of the first entry with a matching package name.
     */
    public void SetPacketProgressList( PtPacketProgressList<PtPacketProgress> PacketProgressList ) {
    	m_PacketProgressList = PacketProgressList;
    	
    	for( int i=0; i<m_PacketProgressList.size(); ++i ) {
    		for( int j=0; j<m_TuiShongGameInfoList.size(); ++j ) {
    			if( m_TuiShongGameInfoList.elementAt( j ).packetName.equals( m_PacketProgressList.elementAt(i).packet ) ) {
    				if( j < m_GameCenterTiaoMuList.size() ) {
    					m_GameCenterTiaoMuList.elementAt( j ).NotifyPacketProgress( m_PacketProgressList.elementAt( i ) );
    				}
    				break;
    			}
    		}
    	}
    	
    }
    
}
