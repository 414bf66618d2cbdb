/*
 * Request body for a game operation. It holds a session id, a business id fixed at 100009 and
 * readable through its getter, a status starting at 5, and a delFile flag starting at 0. It also
 * holds two lists, games and egIds, whose elements are small beans carrying one gameId each.
 */
package com.telvovio.libcommon.model.p2pgame;

import java.util.List;

public class GameMonitorOpt {
	private String sessionId;
	
	public List<EgGames> getEgIds() {
		return egIds;
	}

	public void setEgIds(List<EgGames> egIds) {
		this.egIds = egIds;
	}

	private final Integer businessId = 100009;
	private int status = 5;
	private List<Games> games;
	private int delFile = 0;
	private List<EgGames> egIds;

	public static class EgGames {
		public String getGameId() {
			return gameId;
		}
		public void setGameId(String gameId) {
			this.gameId = gameId;
		}
		private String gameId;
	}

	public Integer getBusinessId() {
		return businessId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public List<Games> getGames() {
		return games;
	}

	public int getStatus() {
		return status;
	}

	public int getDelFile() {
		return delFile;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setGames(List<Games> games) {
		this.games = games;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setDelFile(int delFile) {
		this.delFile = delFile;
	}
	public static class Games {
		public String getGameId() {
			return gameId;
		}
		public void setGameId(String gameId) {
			this.gameId = gameId;
		}
		private String gameId;
	}

	/**
	 * games is printed through List.toString, so each Games element shows Object's default text.
	 * egIds is not printed at all.
	 */
	@Override
	public String toString() {
		return "GameMonitorOpt [businessId=" + businessId + ", sessionId=" + sessionId + ", status=" + status
				+ ", games=" + games + ", delFile=" + delFile + "]";
	}

}
